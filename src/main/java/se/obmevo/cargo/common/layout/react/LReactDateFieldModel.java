/*
 * Models a date input whose format, label, placeholder and width settings are stored as string
 * parameters and written as JSON props. preCompileParameterValue takes over the keys promptText,
 * text and stickyPlaceholder, and the field mfSetMiniLabel links stickyPlaceholder to a later
 * promptText, so the result depends on the order in which the keys arrive. toJSONImpl writes
 * booleans directly and macro-expands the text properties.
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

public class LReactDateFieldModel extends ALayoutInputModel {

    // Set when a sticky placeholder should be turned into the mini label
    private boolean mfSetMiniLabel;

    private static final long serialVersionUID = 1L;

    // Property keys
    public static final String PROP_DATE_FORMAT = "dateFormat";
    public static final String PROP_FULLWIDTH = "fullWidth";
    public static final String PROP_MINI_LABEL = "label";
    public static final String PROP_MINI_LABEL_ALWAYS_SHOW = "labelAlwaysShow";
    public static final String PROP_PLACEHOLDER = "placeholder";

    public LReactDateFieldModel() {
        super();
    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactDateFieldModel();
    }

    @Override
    public MUIColorVariant getColorVariant() {
        // PRIMARY is passed as the fallback colour variant for an unset value.
        return MUIColorVariant.parse(
                LayoutUtil2.getModelParameter(this, "colorVariant", MUIColorVariant.PRIMARY.getValue()));
    }

    /**
     * @return the dateFormat
     */
    public String getDateFormat() {
        // The format is upper-cased on every read and defaults to "YYYY-MM-DD", so a stored
        // "yyyy-mm-dd" is returned as "YYYY-MM-DD".
        return LayoutUtil2.getModelParameter(this, LReactDateFieldModel.PROP_DATE_FORMAT, "YYYY-MM-DD").toUpperCase();
    }

    /**
     * @return the miniLabel
     */
    public String getMiniLabel() {
        return LayoutUtil2.getModelParameter(this, LReactDateFieldModel.PROP_MINI_LABEL, "");
    }

    /**
     * @return the placeholder
     */
    public String getPlaceholder() {
        return LayoutUtil2.getModelParameter(this, LReactDateFieldModel.PROP_PLACEHOLDER, "");
    }

    public static List<String> getPropertyKeys() {
        List<String> lst = new ArrayList<String>(Arrays.asList(LReactDateFieldModel.PROP_DATE_FORMAT, LReactDateFieldModel.PROP_MINI_LABEL,
                LReactDateFieldModel.PROP_MINI_LABEL_ALWAYS_SHOW, LReactDateFieldModel.PROP_PLACEHOLDER, LReactDateFieldModel.PROP_FULLWIDTH));
        lst.addAll(ALayoutInputModel.getPropertyKeys());
        return lst;
    }

    @Override
    public MUIStyleVariant getStyleVariant() {
        // STANDARD is passed as the fallback style variant for an unset value.
        return MUIStyleVariant.parse(LayoutUtil2.getModelParameter(this, "styleVariant", MUIStyleVariant.STANDARD.getValue()));
    }

    @Override
    public String getType() {
        return "date";
    }

    public boolean isFullWidth() {
        // Only the exact string "true" counts; an unset parameter means not full width.
        return "true".equals(this.getParameter(LReactDateFieldModel.PROP_FULLWIDTH));
    }

    public boolean isMiniLabelAlwaysShow() {
        return "true".equals(this.getParameter(LReactDateFieldModel.PROP_MINI_LABEL_ALWAYS_SHOW));
    }

    @Override
    protected String preCompileParameterValue(final String strKey, final String strValue) {
        String strRealValue = super.preCompileParameterValue(strKey, strValue);
        // The prompt text becomes the placeholder; if a sticky placeholder was seen earlier, the
        // label is set once more from the initial value as it stands now, and the flag is cleared
        // so this happens only once.
        if ("promptText".equals(strKey)) {
            this.setPlaceholder(strRealValue);
            if (this.mfSetMiniLabel) {
                this.mfSetMiniLabel = false;
                this.setMiniLabel(this.getInitialValue());
            }
            strRealValue = null;
        }

        // The text key becomes the initial value, so if it arrives after promptText, a label that
        // was already copied from it keeps the older value.
        if ("text".equals(strKey)) {
            this.setInitialValue(strRealValue);
            strRealValue = null;
        }

        // A "true" value sets the label from the current initial value right away and arms the
        // flag so the next promptText sets it again; any other value is simply dropped.
        if ("stickyPlaceholder".equals(strKey)) {
            if ("true".equals(strRealValue)) { // Make it always show
                this.mfSetMiniLabel = true;
                this.setMiniLabel(this.getInitialValue());
            }
            strRealValue = null;
        }
        return strRealValue;
    }

    /**
     * @param str the dateFormat to set
     */
    public void setDateFormat(final String str) {
        // Upper-cases on write as well as on read; null is stored as null.
        this.setParameter(LReactDateFieldModel.PROP_DATE_FORMAT, str == null ? null : str.toUpperCase());
    }

    public void setFullWidth(final boolean f) {
        this.setParameter(LReactDateFieldModel.PROP_FULLWIDTH, f ? "true" : "false");
    }

    /**
     * @param miniLabel the miniLabel to set
     */
    public void setMiniLabel(final String miniLabel) {
        this.setParameter(LReactDateFieldModel.PROP_MINI_LABEL, miniLabel);
    }

    /**
     * @param f the miniLabelAlwaysShow to set
     */
    public void setMiniLabelAlwaysShow(final boolean f) {
        this.setParameter(LReactDateFieldModel.PROP_MINI_LABEL_ALWAYS_SHOW, f ? "true" : "false");
    }

    /**
     * @param placeholder the placeholder to set
     */
    public void setPlaceholder(final String placeholder) {
        this.setParameter(LReactDateFieldModel.PROP_PLACEHOLDER, placeholder);
    }

    /**
     * Write a model to JSon format.
     *
     * @param json
     *            JSONObject, the json where the container.props should be added
     * @param macroparser
     *            AdvancedMacroParser
     *
     *            json
     *            "fullWidth": false,
     *            "label": "Select your date",
     *            "labelAlwaysShow": true,
     *            "dateFormat": "YYYY-MM-DD",
     *            "placeholder": "YYYY-MM-DD"
     */
    @Override
    public void toJSONImpl(final JSONObject json, final AdvancedMacroParser macroparser) {
        super.toJSONImpl(json, macroparser);

        // Booleans are written without macro expansion, so these two keys are never skipped.
        json.put(LReactDateFieldModel.PROP_FULLWIDTH, this.isFullWidth());
        try {
            // The label and date format are macro-expanded, and each is skipped on its own if
            // parsing throws IOException.
            json.put(LReactDateFieldModel.PROP_MINI_LABEL, macroparser.parseMacroText(this.getMiniLabel()));
        } catch (final IOException e) {
            // Ignore
        }
        json.put(LReactDateFieldModel.PROP_MINI_LABEL_ALWAYS_SHOW, this.isMiniLabelAlwaysShow());
        try {
            json.put(LReactDateFieldModel.PROP_DATE_FORMAT, macroparser.parseMacroText(this.getDateFormat()));
        } catch (final IOException e) {
            // Ignore
        }
        // The placeholder is written only when getPlaceholder returns non-null.
        if (this.getPlaceholder() != null) {
            try {
                json.put(LReactDateFieldModel.PROP_PLACEHOLDER, macroparser.parseMacroText(this.getPlaceholder()));
            } catch (final IOException e) {
                // Ignore
            }
        }

    }

}
