/*
 * Models a multi-line text input for a React layout, keeping its settings as named string
 * parameters through the inherited setParameter and getParameter. preCompileParameterValue
 * translates older keys into these parameters, and a one-shot flag links the stickyPlaceholder and
 * promptText keys, so their order matters. toJSONImpl writes the settings after the base class
 * output, macro-expanding text and row counts and leaving out any value that fails to expand or
 * parse.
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

public class LReactTextAreaModel extends ALayoutInputModel
{
	private static final long serialVersionUID = 1L;

	public static final String PROP_FULLWIDTH = "fullWidth";
	public static final String PROP_MAX_ROWS = "maxRows";
	public static final String PROP_MINI_LABEL = "label";
	public static final String PROP_MINI_LABEL_ALWAYS_SHOW = "labelAlwaysShow";
	public static final String PROP_MIN_ROWS = "minRows";
	public static final String PROP_PLACEHOLDER = "placeholder";

	/**
	 * Set when stickyPlaceholder is "true"; the next promptText clears it and copies the initial
	 * value into the mini label again, so a text key handled between the two still reaches the
	 * label.
	 */
	private boolean mfSetMiniLabel;

	@Override
	public MUIColorVariant getColorVariant()
	{
		return MUIColorVariant.parse(LayoutUtil2.getModelParameter(this, "colorVariant", MUIColorVariant.PRIMARY.getValue()));
	}

	/*
	 * Get methods
	 */
	public String getMaxRows()
	{
		return LayoutUtil2.getModelParameter(this, PROP_MAX_ROWS, "");
	}

	public String getMiniLabel()
	{
		return LayoutUtil2.getModelParameter(this, PROP_MINI_LABEL, "");
	}

	public String getMinRows()
	{
		return LayoutUtil2.getModelParameter(this, PROP_MIN_ROWS, "");
	}

	public String getPlaceholder()
	{
		return LayoutUtil2.getModelParameter(this, PROP_PLACEHOLDER, "");
	}

	public static List<String> getPropertyKeys()
	{
		List<String> lst = new ArrayList<String>(Arrays.asList(PROP_MINI_LABEL, PROP_MINI_LABEL_ALWAYS_SHOW, PROP_PLACEHOLDER, PROP_FULLWIDTH));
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
		return "textArea";
	}

	public boolean isFullWidth()
	{
		// Only the exact string "true" counts; a missing parameter or any other spelling gives
		// false.
		return "true".equals(getParameter(PROP_FULLWIDTH));
	}

	public boolean isMiniLabelAlwaysShow()
	{
		return "true".equals(getParameter(PROP_MINI_LABEL_ALWAYS_SHOW));
	}

	@Override
	protected String preCompileParameterValue(String strKey, String strValue)
	{
		// Each key first goes through the base class; the branches below consume promptText, text
		// and stickyPlaceholder, store them as parameters and return null in place of the value,
		// while other keys keep the base class result.
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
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
			// A value other than "true" sets nothing but is still consumed; for "true" the label
			// takes whatever initial value exists now, which may still be unset if text comes
			// later.
			if ("true".equals(strRealValue))
			{
				mfSetMiniLabel = true;

				setMiniLabel(getInitialValue());
			}
			strRealValue = null;
		}

		return strRealValue;
	}

	public void setFullWidth(boolean f)
	{
		setParameter(PROP_FULLWIDTH, f ? "true" : "false");
	}

	public void setMaxRows(String str)
	{
		setParameter(PROP_MAX_ROWS, str);
	}

	public void setMiniLabel(String str)
	{
		setParameter(PROP_MINI_LABEL, str);
	}

	public void setMinRows(String str)
	{
		setParameter(PROP_MIN_ROWS, str);
	}

	public void setMiniLabelAlwaysShow(boolean f)
	{
		setParameter(PROP_MINI_LABEL_ALWAYS_SHOW, f ? "true" : "false");
	}

	public void setPlaceholder(String str)
	{
		setParameter(PROP_PLACEHOLDER, str);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser)
	{
		super.toJSONImpl(json,macroparser);
		int i = 0;
		json.put(PROP_FULLWIDTH, isFullWidth());
		try
		{
			// The row count is macro-expanded, then parsed; the empty default or non-numeric text
			// throws and is swallowed, so the key is left out, as is any count of 0 or less.
			// Example: "4" writes minRows 4, while "" and "0" write nothing.
			i = Integer.parseInt(macroparser.parseMacroText(getMinRows()));
			if (i > 0)
			{
				json.put(PROP_MIN_ROWS, i);
			}
		} catch (Exception e)
		{
		}
		try
		{
			i = Integer.parseInt(macroparser.parseMacroText(getMaxRows()));
			if (i > 0)
			{
				json.put(PROP_MAX_ROWS, i);
			}
		} catch (Exception e)
		{
		}
		try
		{
			// If macro expansion throws an IOException the label key is omitted and the remaining
			// keys are still written.
			json.put(PROP_MINI_LABEL, macroparser.parseMacroText(getMiniLabel()));
		} catch (IOException e)
		{
		}
		json.put(PROP_MINI_LABEL_ALWAYS_SHOW, isMiniLabelAlwaysShow());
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
		return new LReactTextAreaModel();
	}


}
