/*
 * Models a checkbox or switch input whose state is stored as string parameters and written as JSON
 * props for the front end. preCompileParameterValue consumes the keys selected, valueIfSelected
 * and valueIfNotSelected and stores them under this class's own property keys instead. toJSONImpl
 * derives "initialValue" from the selected flag and the selected or unselected value, then writes
 * the remaining properties, macro-expanding the text ones.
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
import se.obmevo.cargo.common.layout.MUIColorVariant;

public class LReactCheckboxModel extends ALayoutInputModel {

    private static final long serialVersionUID = 1L;

    // Property keys
    public static final String PROP_INITIALLY_SELECTED = "initiallySelected";
    public static final String PROP_LABEL_PLACEMENT = "labelPlacement";
    public static final String PROP_RENDER_AS_SWITCH = "renderAsSwitch";
    public static final String PROP_SELECTED_VALUE = "selectedValue";
    public static final String PROP_TEXT = "text";
    public static final String PROP_UNSELECTED_VALUE = "unselectedValue";

    public LReactCheckboxModel() {

    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactCheckboxModel();
    }

    @Override
    public MUIColorVariant getColorVariant() {
        // The colour variant is read from the "colorVariant" parameter, passing DEFAULT's value as
        // the fallback for an unset value.
        return MUIColorVariant.parse(LayoutUtil2.getModelParameter(this, "colorVariant", MUIColorVariant.DEFAULT.getValue()));
    }

    @Override
    public List<String> getExtraStyles() {
        // Builds a new list rather than extending the base class list, so only these two style IDs
        // are offered for a checkbox.
        final List<String> lst = new ArrayList<>();
        lst.add("control");
        lst.add("label");
        return lst;
    }

    @Override
    public String getExtraStyleHumanName(final String strStyleID, final ResourceBundle resource) {
        // Maps the two style IDs to the general "input" and "text" resource keys; any other ID
        // goes to the base class lookup.
        if ("control".equals(strStyleID)) {
            return resource.getString("input");
        } else if ("label".equals(strStyleID)) {
            return resource.getString("text");
        }

        return super.getExtraStyleHumanName(strStyleID, resource);
    }

    /**
     * @return the labelPlacement
     */
    public LabelPlacement getLabelPlacement() {
        // END is passed as the fallback when no placement is stored, which matches what
        // setLabelPlacement stores for null.
        return LabelPlacement.parse(LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_LABEL_PLACEMENT, LabelPlacement.END.getValue()));
    }

    public static List<String> getPropertyKeys() {
        // The checkbox keys come first, followed by the base input model's keys.
        List<String> lst = new ArrayList<String>(Arrays.asList(LReactCheckboxModel.PROP_INITIALLY_SELECTED, LReactCheckboxModel.PROP_SELECTED_VALUE,
                LReactCheckboxModel.PROP_TEXT, LReactCheckboxModel.PROP_UNSELECTED_VALUE, LReactCheckboxModel.PROP_RENDER_AS_SWITCH,
                LReactCheckboxModel.PROP_LABEL_PLACEMENT));
        lst.addAll(ALayoutInputModel.getPropertyKeys());
        return lst;
    }

    /**
     * @return the selectedValue
     */
    public String getSelectedValue() {
        return LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_SELECTED_VALUE, "");
    }

    public String getText() {
        return LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_TEXT, "");
    }

    @Override
    public String getType() {
        return "checkbox";
    }

    /**
     * @return the unselectedValue
     */
    public String getUnselectedValue() {
        return LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_UNSELECTED_VALUE, "");
    }

    public boolean isInitiallySelected() {
        // "false" is passed as the fallback for an unset value, and only the exact string "true"
        // counts as selected.
        return "true".equals(LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_INITIALLY_SELECTED, "false"));
    }

    public boolean isRenderingAsSwitch() {
        return "true".equals(LayoutUtil2.getModelParameter(this, LReactCheckboxModel.PROP_RENDER_AS_SWITCH, "false"));
    }

    @Override
    protected String preCompileParameterValue(final String strKey, final String strValue) {
        // The base class handles the value first; the keys below are then taken over by this
        // class.
        String strRealValue = super.preCompileParameterValue(strKey, strValue);

        // The key is consumed here: it is turned into the selected flag, where only "true"
        // selects, and null is returned in place of its value.
        if ("selected".equals(strKey)) {
            this.setInitiallySelected("true".equals(strRealValue));
            strRealValue = null;
        }

        // The value to send when checked is stored under selectedValue, and null is returned in
        // place of the original value.
        if ("valueIfSelected".equals(strKey)) {
            this.setSelectedValue(strRealValue);
            strRealValue = null;
        }

        // The value to send when unchecked is stored under unselectedValue, and null is returned
        // in place of the original value.
        if ("valueIfNotSelected".equals(strKey)) {
            this.setUnselectedValue(strRealValue);
            strRealValue = null;
        }

        return strRealValue;
    }

    public void setInitiallySelected(final boolean f) {
        this.setParameter(LReactCheckboxModel.PROP_INITIALLY_SELECTED, f ? "true" : "false");
    }

    /**
     * @param place the labelPlacement to set
     */
    public void setLabelPlacement(final LabelPlacement place) {
        // A null placement stores END's value, so the parameter always holds a parseable
        // placement.
        this.setParameter(LReactCheckboxModel.PROP_LABEL_PLACEMENT, place == null ? LabelPlacement.END.getValue() : place.getValue());
    }

    public void setRenderAsSwitch(final boolean f) {
        this.setParameter(LReactCheckboxModel.PROP_RENDER_AS_SWITCH, f ? "true" : "false");
    }

    /**
     * @param selectedValue the selectedValue to set
     */
    public void setSelectedValue(final String selectedValue) {
        this.setParameter(LReactCheckboxModel.PROP_SELECTED_VALUE, selectedValue);
    }

    public void setText(final String str) {
        this.setParameter(LReactCheckboxModel.PROP_TEXT, str);
    }

    /**
     * @param unselectedValue the unselectedValue to set
     */
    public void setUnselectedValue(final String unselectedValue) {
        this.setParameter(LReactCheckboxModel.PROP_UNSELECTED_VALUE, unselectedValue);
    }

    /**
     * Write a model to JSon format.
     *
     * @param json
     *            JSONObject, the json where the container.props should be added
     * @param macroparser
     *            AdvancedMacroParser
     *
     *            Add json properties:
     *
     *            "initialValue": "true", // The selected or unselected value, depending on the initial state
     *            "text": "I accept the terms and conditions", // Text explaining what the user is agreeing to
     *            "labelPlacement": "end", // Label placement
     *            "renderAsSwitch": false, // Boolean to render as a switch instead of a checkbox
     *            "selectedValue": "yes", // Value to use when the checkbox is checked
     *            "unselectedValue": "no" // Value to use when the checkbox is unchecked
     */
    @Override
    public void toJSONImpl(final JSONObject json, final AdvancedMacroParser macroparser) {
        super.toJSONImpl(json, macroparser);

        try {
            // The initial value follows the selected flag: selected with selectedValue "yes" gives
            // "yes" after macro expansion, selected with an empty selectedValue gives "true", and
            // unselected with an empty unselectedValue gives "false".
            json.put("initialValue", this.isInitiallySelected() ? (this.getSelectedValue().isEmpty() ? "true" : macroparser.parseMacroText(this.getSelectedValue()))
                    : (this.getUnselectedValue().isEmpty() ? "false" : macroparser.parseMacroText(this.getUnselectedValue())));
        } catch (final IOException e) {
            // Ignore
        }

        try {
            // Each macro-expanded text is written in its own try block, so an IOException skips
            // only that one key.
            json.put(LReactCheckboxModel.PROP_TEXT, macroparser.parseMacroText(this.getText()));
        } catch (final IOException e) {
            // Ignore
        }

        try {
            json.put(LReactCheckboxModel.PROP_SELECTED_VALUE, macroparser.parseMacroText(this.getSelectedValue()));
        } catch (final IOException e) {
            // Ignore
        }

        try {
            json.put(LReactCheckboxModel.PROP_UNSELECTED_VALUE, macroparser.parseMacroText(this.getUnselectedValue()));
        } catch (final IOException e) {
            // Ignore
        }

        // Both of these are written without macro expansion and are never skipped.
        json.put(LReactCheckboxModel.PROP_RENDER_AS_SWITCH, this.isRenderingAsSwitch());
        json.put(LReactCheckboxModel.PROP_LABEL_PLACEMENT, this.getLabelPlacement().getValue());
    }

}
