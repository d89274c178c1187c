/*
 * Models a single-line text input, optionally a password field, for a React layout, storing its
 * settings as named string parameters. preCompileParameterValue translates older keys into these
 * parameters and builds a validation pattern from minLength, maxLength and regExp, using fields
 * that carry state between calls, so the order in which those keys arrive shapes the final
 * pattern. toJSONImpl writes the settings after the base class output, macro-expanding label,
 * pattern and placeholder and omitting any that fail.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.cargo.common.layout.MUIColorVariant;
import se.obmevo.cargo.common.layout.MUIStyleVariant;

public class LReactTextFieldModel extends ALayoutInputModel
{
	private static final long serialVersionUID = 1L;

	public static final String PROP_FULLWIDTH = "fullWidth";
	public static final String PROP_MINI_LABEL = "label";
	public static final String PROP_MINI_LABEL_ALWAYS_SHOW = "labelAlwaysShow";
	public static final String PROP_PASSWORD = "password";
	public static final String PROP_PATTERN = "pattern";
	public static final String PROP_PLACEHOLDER = "placeholder";

	@Override
	public MUIColorVariant getColorVariant()
	{
		return MUIColorVariant.parse(LayoutUtil2.getModelParameter(this, "colorVariant", MUIColorVariant.PRIMARY.getValue()));
	}

	/*
	 * Get methods
	 */
	public String getMiniLabel()
	{
		return LayoutUtil2.getModelParameter(this, PROP_MINI_LABEL, "");
	}

	public String getPattern()
	{
		return LayoutUtil2.getModelParameter(this, PROP_PATTERN, "");
	}

	public String getPlaceholder()
	{
		return LayoutUtil2.getModelParameter(this, PROP_PLACEHOLDER, "");
	}

	public static List<String> getPropertyKeys()
	{
		List<String> lst = new ArrayList<String>(Arrays.asList(PROP_MINI_LABEL, PROP_MINI_LABEL_ALWAYS_SHOW, PROP_PASSWORD, PROP_PATTERN, PROP_PLACEHOLDER, PROP_FULLWIDTH));
		lst.addAll(ALayoutInputModel.getPropertyKeys());
		return lst;
	}

	@Override
	public MUIStyleVariant getStyleVariant()
	{
		return MUIStyleVariant.parse(LayoutUtil2.getModelParameter(this, "styleVariant", MUIStyleVariant.STANDARD.getValue()));
	}

	@Override
	public String getType()
	{
		return "text";
	}

	public boolean isFullWidth()
	{
		return "true".equals(getParameter(PROP_FULLWIDTH));
	}

	public boolean isMiniLabelAlwaysShow()
	{
		return "true".equals(getParameter(PROP_MINI_LABEL_ALWAYS_SHOW));
	}

	public boolean isPassword()
	{
		return "true".equals(getParameter(PROP_PASSWORD));
	}

	@Override
	protected String preCompileParameterValue(String strKey, String strValue)
	{
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
		// Handled as in the text area model: the placeholder is stored, and a pending sticky flag
		// copies the initial value into the mini label once more.
		if ("promptText".equals(strKey))
		{
			setPlaceholder(strRealValue);
			if (mfSetMiniLabel)
			{
				mfSetMiniLabel = false;

				setMiniLabel(getInitialValue());
			}
			strRealValue = null;
		}

		if ("text".equals(strKey))
		{
			setInitialValue(strRealValue);
			strRealValue = null;
		}

		if ("stickyPlaceholder".equals(strKey))
		{
			if ("true".equals(strRealValue))
			{
				mfSetMiniLabel = true;

				setMiniLabel(getInitialValue());
			}
			strRealValue = null;
		}

		if ("minLength".equals(strKey))
		{
			try
			{
				// If the value does not parse, miMinChar keeps what it held before, -1 at first,
				// so a bad first value causes no wrapping.
				miMinChar = Integer.parseInt(strRealValue);
			} catch (Exception e)
			{
			}
			if (miMinChar > 0)
				setPattern("(?=.{" + miMinChar + ",}$)(?:" + (getPattern().isEmpty()?".*":getPattern()) + ")");
			strRealValue = null;
		}

		if ("maxLength".equals(strKey))
		{
			try
			{
				miMaxChar = Integer.parseInt(strRealValue);
			} catch (Exception e)
			{
			}
			if (miMaxChar > 0)
				setPattern("(?=.{0,"+miMaxChar+"}$)(?:" + (getPattern().isEmpty()?".*":getPattern()) + ")");
			strRealValue = null;
		}

		if ("regExp".equals(strKey))
		{
			// The new expression replaces the whole pattern, discarding earlier wraps. Example:
			// maxLength 10 and minLength 3 seen earlier, then regExp [a-z]+, ends as
			// (?=.{3,}$)(?:(?=.{0,10}$)(?:[a-z]+)), with the minimum outermost.
			setPattern(strRealValue);
			// Re-apply any length limits set earlier to the new pattern, then clear them
			if (miMaxChar > 0)
			{
				setPattern("(?=.{0,"+miMaxChar+"}$)(?:" + (getPattern().isEmpty()?".*":getPattern()) + ")");
				miMaxChar = -1;
			}
			if (miMinChar > 0)
			{
				setPattern("(?=.{" + miMinChar + ",}$)(?:" + (getPattern().isEmpty()?".*":getPattern()) + ")");
				miMinChar = -1;
			}
			strRealValue = null;
		}

		return strRealValue;
	}

	public void setFullWidth(boolean f)
	{
		setParameter(PROP_FULLWIDTH, f ? "true" : "false");
	}

	public void setMiniLabel(String str)
	{
		setParameter(PROP_MINI_LABEL, str);
	}

	public void setMiniLabelAlwaysShow(boolean f)
	{
		setParameter(PROP_MINI_LABEL_ALWAYS_SHOW, f ? "true" : "false");
	}

	public void setPassword(boolean f)
	{
		setParameter(PROP_PASSWORD, f ? "true" : "false");
	}

	public void setPattern(String str)
	{
		setParameter(PROP_PATTERN, str);
	}

	public void setPlaceholder(String str)
	{
		setParameter(PROP_PLACEHOLDER, str);
	}

	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser)
	{
		super.toJSONImpl(json, macroparser);
		json.put(PROP_FULLWIDTH, isFullWidth());
		try
		{
			json.put(PROP_MINI_LABEL, macroparser.parseMacroText(getMiniLabel()));
		} catch (IOException e)
		{
		}
		json.put(PROP_MINI_LABEL_ALWAYS_SHOW, isMiniLabelAlwaysShow());
		json.put(PROP_PASSWORD, isPassword());
		String strPattern = getPattern();
		try
		{
			// The pattern is macro-expanded like the text values; on IOException the pattern key
			// is left out.
			json.put(PROP_PATTERN, macroparser.parseMacroText(strPattern));
		} catch (IOException e)
		{
		}
		if (getPlaceholder() != null)
			try
			{
				json.put(PROP_PLACEHOLDER, macroparser.parseMacroText(getPlaceholder()));
			} catch (IOException e)
			{
			}
	}
	
	@Override
	protected ALayoutModel createCopyInstance()
	{
		return new LReactTextFieldModel();
	}

	
	/**
	 * One-shot link between a true stickyPlaceholder and the next promptText, as in the text area
	 * model.
	 */
	private boolean mfSetMiniLabel;
	/**
	 * Length limits from minLength and maxLength, kept so a later regExp can be wrapped with them;
	 * -1 means no limit, and regExp resets each one it applies back to -1.
	 */
	private int miMinChar = -1;
	private int miMaxChar = -1;
}
