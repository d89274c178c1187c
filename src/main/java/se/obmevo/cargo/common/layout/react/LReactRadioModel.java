/*
 * Models a radio button input whose group, value, label text, label placement and initial
 * selection are stored as string parameters. Text fields are run through the macro parser when
 * toJSONImpl builds the client JSON. An incoming "selected" parameter is converted into the
 * initiallySelected flag during pre-compilation instead of being stored.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LabelPlacement;
import se.obmevo.cargo.common.layout.LayoutUtil2;

public class LReactRadioModel extends ALayoutInputModel {

	private static final long serialVersionUID = 1L;
	
	public static final String PROP_GROUP = "group";
	public static final String PROP_INITIALLY_SELECTED = "initiallySelected";
	public static final String PROP_LABEL_PLACEMENT = "labelPlacement";
	public static final String PROP_VALUE = "value";
	public static final String PROP_TEXT = "text";

	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactRadioModel();
	}

	@Override
	public List<String> getExtraStyles() {
		// Two extra style targets, mapped to the resource keys "input" and "text" by
		// getExtraStyleHumanName.
		List<String> lst = new ArrayList<String>();
		lst.add("control");
		lst.add("label");
		return lst;
	}
	
	@Override
	public String getExtraStyleHumanName(String strStyleID, ResourceBundle resource) {
		if ("control".equals(strStyleID)) {
			return resource.getString("input");
		} else if ("label".equals(strStyleID)) {
			return resource.getString("text");
		} else {
			return super.getExtraStyleHumanName(strStyleID, resource);
		}
	}

	public String getGroup() {
		return LayoutUtil2.getModelParameter(this, PROP_GROUP, "");
	}

	public LabelPlacement getLabelPlacement() {
		// Falls back to END when no placement is stored.
		return LabelPlacement.parse(LayoutUtil2.getModelParameter(this, PROP_LABEL_PLACEMENT, LabelPlacement.END.getValue()));
	}
	
	public static List<String> getPropertyKeys() {
		// The model's own keys come first, then the base input model's keys.
		List<String> lst = new ArrayList<String>(Arrays.asList(PROP_GROUP, PROP_INITIALLY_SELECTED, PROP_TEXT, PROP_VALUE, PROP_LABEL_PLACEMENT));
		lst.addAll(ALayoutInputModel.getPropertyKeys());
		return lst;
	}

	public String getText() {
		return LayoutUtil2.getModelParameter(this, PROP_TEXT, "");
	}

	@Override
	public String getType() {
		return "radio";
	}

	public String getValue() {
		return LayoutUtil2.getModelParameter(this, PROP_VALUE, "");
	}

	public boolean isInitiallySelected() {
		// Only the exact string "true" counts; an unset parameter means false.
		return "true".equals(LayoutUtil2.getModelParameter(this, PROP_INITIALLY_SELECTED, "false"));
	}
	
	@Override
	protected String preCompileParameterValue(String strKey, String strValue) {
		// The base class processes the value first, so the check below sees the processed value.
		// For example, "true" sets the flag and any other result clears it.
		String strRealValue = super.preCompileParameterValue(strKey, strValue);
		
		if ("selected".equals(strKey)) {
			this.setInitiallySelected("true".equals(strRealValue));
			// This should not be saved as a property
			strRealValue = null;
		}
		
		return strRealValue;
	}
	
	public void setGroup(String strGroup) {
		this.setParameter(PROP_GROUP, strGroup);
	}

	public void setInitiallySelected(boolean f) {
		this.setParameter(PROP_INITIALLY_SELECTED, f ? "true" : "false");
	}

	public void setLabelPlacement(LabelPlacement place) {
		// Null is stored as END, matching the getter's default.
		this.setParameter(PROP_LABEL_PLACEMENT, place == null ? LabelPlacement.END.getValue() : place.getValue());
	}

	public void setText(String strText) {
		this.setParameter(PROP_TEXT, strText);
	}

	public void setValue(String strValue) {
		this.setParameter(PROP_VALUE, strValue);
	}
	

	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		
		// Each macro expansion is wrapped on its own, so an IOException only omits that key while
		// the others are still written.
		try {
			json.put(PROP_GROUP, macroparser.parseMacroText(this.getGroup()));
		} catch (IOException e) {
		}
		try {
			// initialValue is the expanded value when the radio is initially selected and the
			// empty string otherwise. For example, value "a" gives "a" when selected and "" when
			// not.
			json.put("initialValue", this.isInitiallySelected() ? macroparser.parseMacroText(this.getValue()) : "");
		} catch (IOException e) {
		}
		try {
			json.put(PROP_TEXT, macroparser.parseMacroText(this.getText()));
		} catch (IOException e) {
		}
		try {
			json.put(PROP_VALUE, macroparser.parseMacroText(this.getValue()));
		} catch (IOException e) {
		}
		json.put(PROP_LABEL_PLACEMENT, this.getLabelPlacement().getValue());

	}

}
