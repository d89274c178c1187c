/*
 * Models a text label whose text and HTML flag are stored as parameters. preCompileParameterValue
 * folds the "link" and "linkTarget" parameters into the text as an anchor with id "tl". A link set
 * before the text is held as its own parameter until the text arrives. toJSONImpl writes the
 * macro-expanded text together with the HTML flag.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ALayoutResourceModel;

/**
 * Java model of a Label component that is serialized as JSON.
 */
public class LReactLabelModel extends ALayoutResourceModel {
	private static final long serialVersionUID = 1L;
	
	public static final String PROP_RENDER_AS_HTML = "renderAsHTML";
	public static final String PROP_TEXT = "text";
	
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactLabelModel();
	}
	
	public static final List<String> getPropertyKeys() {
		return Arrays.asList(new String[] { PROP_TEXT, PROP_RENDER_AS_HTML });
	}
	
	public String getText() {
		return getParameter(PROP_TEXT);
	}
	
	@Override
	public String getType() {
		return "label";
	}
	
	/**
	 * Should the text be rendered as HTML (even though it does not start with the "<html>" tag)
	 */
	public boolean isRenderAsHTML() {
		// Defaults to true: only the exact value "false" turns HTML rendering off.
		if (getParameter(PROP_RENDER_AS_HTML) != null && "false".equals(getParameter(PROP_RENDER_AS_HTML))) {
			return false;
		}
		return true;
	}
	
	
	@Override
	protected String preCompileParameterValue(String strKey, String strValue) {
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
		
		if (PROP_TEXT.equals(strKey)) {
			boolean	fRenderHTML = isRenderAsHTML();
			// Strips an <html> wrapper: "<html>Hi</html>" becomes "Hi". The render flag is then
			// set to true so the markup still renders.
			if (strRealValue.startsWith("<html>")) {
				strRealValue = strRealValue.substring(6);
				if (strRealValue.endsWith("</html>")) {
					strRealValue = strRealValue.substring(0, strRealValue.length() - 7);
				}
				if (!fRenderHTML) {
					setParameter(PROP_RENDER_AS_HTML, "true");
				}
			}
			
			// Pending link parameters wrap the text, e.g. link "x" and no target give <a id="tl"
			// href="x" target="">Hi</a>. Both parameters are then cleared so they are not applied
			// again.
			if (getParameter("link") != null || getParameter("linkTarget") != null) {
				strRealValue = "<a id=\"tl\" href=\"" + (getParameter("link") != null ? getParameter("link") : "") + "\" target=\"" + (getParameter("linkTarget") != null ? getParameter("linkTarget") : "") + "\">" + strRealValue + "</a>";
				
				setParameter("link", null);
				setParameter("linkTarget", null);
			}
		}
		else {
			if ("link".equals(strKey)) {
				if (strRealValue != null) {
					if (getText() != null) {
						// For an anchor the code built, the new value is inserted right after
						// href=" instead of wrapping the text a second time.
						if (getText().startsWith("<a id=\"tl\" ")) {
							setText(getText().substring(0, getText().indexOf("href=\"") + 6) + strRealValue + getText().substring(getText().indexOf("href=\"") + 6));
						}
						else {
							setText("<a id=\"tl\" href=\"" + strRealValue + "\" target=\"\">" + getText() + "</a>");
						}
						// Once the link is merged into the text, null is returned in place of the
						// value. Without any text, the value is returned and kept as the
						// parameter.
						strRealValue = null;
					}
				}
			}
			else {
				if ("linkTarget".equals(strKey)) {
					if (strRealValue != null && getText() != null) {
						if (getText().startsWith("<a id=\"tl\" ")) {
							// Works like the link case, inserting right after target=" or wrapping
							// the text in an anchor with an empty href.
							setText(getText().substring(0, getText().indexOf("target=\"") + 8) + strRealValue + getText().substring(getText().indexOf("target=\"") + 8));
						}
						else {
							setText("<a id=\"tl\" href=\"\" target=\"" + strRealValue + "\">" + getText() + "</a>");
						}
						strRealValue = null;
					}
				}
			}
		}
		return strRealValue;
	}
	
	public void setRenderAsHTML(boolean f) {
		setParameter(PROP_RENDER_AS_HTML, f ? "true" : "false");
	}
	
	public void setText(String strText) {
		setParameter(PROP_TEXT, strText);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		
		try {
			json.put("text", macroparser.parseMacroText(getText()));
		}
		catch (IOException e) {
		}
		// Written as a JSON boolean, so it is true whenever the parameter is anything other than
		// "false".
		json.put(PROP_RENDER_AS_HTML, isRenderAsHTML());
	}
}
