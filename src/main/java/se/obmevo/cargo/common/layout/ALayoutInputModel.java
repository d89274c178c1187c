package se.obmevo.cargo.common.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;

/**
 * The main super class for all implementations of layout-input-components
 * 
 */
public abstract class ALayoutInputModel extends ALayoutModel
	implements ILayoutInputModel
	{
	private static final long serialVersionUID = 1L;
	/** All properties of layout-input-models */
	public static final String
	PROP_COOKIE_KEY = "cookieKey",
	PROP_INITIAL_VALUE = "initialValue",
	PROP_REQUIRED = "required",
	PROP_REQUIRED_TEXT = "requiredText";
	public ALayoutInputModel()
		{
		}
	/**
	 * @return The cookie key of this model, null if no cookie is used
	 */
	public String getCookieKey()
		{
		return (getParameter(PROP_COOKIE_KEY));
		}
	/**
	 * @return The initial value of this model
	 */
	public String getInitialValue()
		{
		return (LayoutUtil2.getModelParameter(this, PROP_INITIAL_VALUE, ""));
		}
	/**
	 * @return A list of all the properties used by layout-input-models
	 */
	public static List<String> getPropertyKeys()
		{
		// Input-specific keys come first, followed by the base model's keys. A new list is built
		// on each call.
		List<String> lst = new ArrayList<>(Arrays.asList(new String[]{PROP_COOKIE_KEY, PROP_INITIAL_VALUE, PROP_REQUIRED, PROP_REQUIRED_TEXT}));
		lst.addAll(ALayoutModel.getPropertyKeys());
		return (lst);
		}
	/**
	 * @return The required text of this model
	 */
	public String getRequiredText()
		{
		return (LayoutUtil2.getModelParameter(this, PROP_REQUIRED_TEXT, ""));
		}
	public boolean isRequired()
		{
		// Only the exact string "true" counts as required. Null or any other value means not
		// required.
		return ("true".equals(getParameter(PROP_REQUIRED)));
		}
	protected String preCompileParameterValue(String strKey, String strValue)
		{
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
		// "disableCookie" is turned into the cookie key instead: "true" sets it to null, and
		// anything else sets it to empty. The value returned for this key is then null.
		if ("disableCookie".equals(strKey))
			{
			if ("true".equals(strRealValue))
				setCookieKey(null);
			else
				setCookieKey("");
			strRealValue = null;
			}
		return (strRealValue);
		}
	/**
	 * @param strCookieKey
	 *            The key for a cookie to use to restore/save values of this
	 *            model, null disables the cookie and an empty key uses the
	 *            layout name
	 */
	public void setCookieKey(String strCookieKey)
		{
		setParameter(PROP_COOKIE_KEY, strCookieKey);
		}
	/**
	 * @param strInitialValue
	 *            The initial value for this model
	 */
	public void setInitialValue(String strInitialValue)
		{
		setParameter(PROP_INITIAL_VALUE, strInitialValue);
		}
	/**
	 * @param strRequiredText
	 *            The required text for this model
	 */
	public void setRequiredText(String strRequiredText)
		{
		setParameter(PROP_REQUIRED_TEXT, strRequiredText);
		}
	/**
	 * @param fRequired
	 *            If required or not
	 */
	public void setRequired(boolean fRequired)
		{
		setParameter(PROP_REQUIRED, fRequired ? "true" : "false");
		}
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser)
		{
		if (getCookieKey() != null)
			json.put("cookieKey", (getCookieKey().isEmpty() ? getLayoutName() : getCookieKey()));
		try
			{
			json.put("initialValue", macroparser.parseMacroText(getInitialValue()));
			}
		catch (IOException e) {}
		json.put("required", isRequired());
		json.put("requiredText", getRequiredText());
		}
	}
