/*
 * Models an image component whose source, width, height and zoom are stored as string parameters.
 * getPreferredSize turns width and height texts into pixel sizes, scaling the missing dimension to
 * keep the aspect ratio. toJSONImpl runs the source, width and height through the macro parser,
 * while zoom is written as it is stored.
 */
package se.obmevo.cargo.common.layout.react;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ALayoutResourceModel;

/**
 * Java model for an Image component that is serialized as JSON.
 */
public class LReactImageModel extends ALayoutResourceModel {
	private static final long serialVersionUID = 1L;
	
	public static final String PROP_HEIGHT = "height";
	public static final String PROP_SOURCE = "img";
	public static final String PROP_WIDTH = "width";
	public static final String PROP_ZOOM = "zoom";
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactImageModel();
	}
	
	
	/**
	 * Accepts percentages, pixel suffixes or plain numbers, all truncated to int. With an original
	 * of 200, "50%" gives 100, "120px" gives 120 and "80" gives 80. Text that cannot be parsed
	 * returns the original value.
	 */
	private int fixSize(int iOriginal, String strChange) {
		String	strC = null;
		int		iResult = iOriginal;
		
		try {
			strC = strChange.trim();
			if (strC.endsWith("%")) {
				iResult = (int) ((iOriginal) * (1.0 * Double.parseDouble(strC.substring(0, strC.length() - 1).trim()) / 100D));
			}
			else {
				if (strC.toLowerCase().endsWith("px")) {
					iResult = (int) (1D * Double.parseDouble(strC.substring(0, strC.length() - 2).trim()));
				}
				else {
					iResult = (int) (1D * Double.parseDouble(strC));
				}
			}
			strC = null;
		}
		catch (Exception e) {
		}
		return iResult;
	}
	
	public String getHeight() {
		return getParameter(PROP_HEIGHT);
	}
	
	public Dimension getPreferredSize(Dimension dimOriginal) {
		Dimension	dim = new Dimension(dimOriginal.width, dimOriginal.height);
		
		//Check width
		if (getWidth() != null && !getWidth().isEmpty()) {
			// When only the width is given, the height keeps the aspect ratio. For a 200x100
			// original with width "50%", width becomes 100 and height becomes 100 * (100/200) =
			// 50.
			dim.width = fixSize(dimOriginal.width, getWidth());
			if (getHeight() == null || getHeight().isEmpty()) {
				dim.height = (int) (dimOriginal.height * (dim.width * 1d / dimOriginal.width));
			}
		}
		
		//Check height
		if (getHeight() != null && !getHeight().isEmpty()) {
			// When only the height is given, the width is scaled the same way. If both are given,
			// each is sized independently.
			dim.height = fixSize(dimOriginal.height, getHeight());
			if (getWidth() == null || getWidth().isEmpty()) {
				dim.width = (int) (dimOriginal.width * (dim.height * 1d / dimOriginal.height));
			}
		}
		return dim;
	}
	
	public static final List<String> getPropertyKeys() {
		return Arrays.asList(new String[] { PROP_SOURCE, PROP_WIDTH, PROP_HEIGHT, PROP_ZOOM });
	}
	
	public String getSourceURI() {
		return getParameter(PROP_SOURCE);
	}
	
	@Override
	public String getType() {
		return "image";
	}
	
	public String getWidth() {
		return getParameter(PROP_WIDTH);
	}
	
	
	public String getZoom() {
		return getParameter(PROP_ZOOM);
	}
	
	@Override
	protected String preCompileParameterValue(String strKey, String strValue) {
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
		
		// A value under the key "src" is moved into the "img" parameter, and null is returned in
		// place of the value.
		if ("src".equals(strKey)) {
			setParameter(PROP_SOURCE, strRealValue);
			strRealValue = null;
		}
		return strRealValue;
	}
	
	public void setHeight(String strHeight) {
		setParameter(PROP_HEIGHT, strHeight);
	}
	
	public void setSourceURI(String strSource) {
		setParameter(PROP_SOURCE, strSource);
	}
	
	public void setWidth(String strWidth) {
		setParameter(PROP_WIDTH, strWidth);
	}
	
	public void setZoom(String strZoom) {
		setParameter(PROP_ZOOM, strZoom);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		
		try {
			// "img" is always present, as "" when no source is set. If macro parsing throws
			// IOException, the key is left out.
			json.put("img", getSourceURI() == null ? "" : macroparser.parseMacroText(getSourceURI()));
		}
		catch (IOException e) {
		}
		
		if (getWidth() != null) {
			try {
				// Width and height are written only when set, after macro expansion; a parsing
				// IOException omits the key.
				json.put("width", macroparser.parseMacroText(getWidth()));
			}
			catch (IOException e) {
			}
		}
		
		if (getHeight() != null) {
			try {
				json.put("height", macroparser.parseMacroText(getHeight()));
			}
			catch (IOException e) {
			}
		}
		
		if (getZoom() != null) {
			json.put("zoom", getZoom());
		}
	}
}
