/*
 * Abstract base for models that declare which file kind a preflight applies to. The static factory
 * maps IMAGE, PDF and VIDEO to concrete models. A comma-separated "fileTypes" parameter is
 * macro-expanded and emitted as a JSON array.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.PreflightType;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.core.LUtil;

public abstract class ALReactPreflightType extends ALayoutInputModel {
	
	private static final long serialVersionUID = 1L;
	public static final String PROP_FILE_TYPES = "fileTypes";

	public String getFileTypes() {
		return LayoutUtil2.getModelParameter(this, PROP_FILE_TYPES, "");
	}
	
	public static ALReactPreflightType getType(PreflightType type) {
		// Returns null for any PreflightType not listed in the switch.
		ALReactPreflightType data = null;	
		switch (type) {
			case IMAGE:
				data = new LReactPreflightTypeImage();
				break;
			case PDF:
				data = new LReactPreflightTypePDF();
				break;
			case VIDEO:
				data = new LReactPreflightTypeVideo();
				break;
			default:
				break;
		}
		return data;
	}
	
	public void setFileTypes(String str) {
		this.setParameter(PROP_FILE_TYPES, str);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		json.put("type", this.getType());
		JSONArray jsonFileTypes = new JSONArray();
		try {
			String strFileTypes = macroparser.parseMacroText(getFileTypes());
			// The macro-expanded string is split on commas, each entry becoming one array element;
			// for example "jpg,png" yields ["jpg","png"].
			for (String strFileType : LUtil.separateList(strFileTypes, ",", true , true)) {
				jsonFileTypes.put(strFileType);
			}
			strFileTypes = null;
			// The array is attached only after the loop finishes. If parsing throws, "fileTypes"
			// is absent, although "type" was already written.
			json.put("fileTypes", jsonFileTypes);
		} catch (IOException e) {}
	}
}
