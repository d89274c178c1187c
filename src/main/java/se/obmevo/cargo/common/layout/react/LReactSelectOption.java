/*
 * Models one option of a select: a label taken from the initial value, a stored value and a
 * selectable flag. toJSONList expands both through macros and lets macros supply extra text/value
 * pairs, producing one JSON entry per pair. The transient current-text and current-value fields
 * carry each pair into getInitialValue and getValue while toJSON runs.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutInputModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;

public class LReactSelectOption extends ALayoutInputModel {

	private static final long serialVersionUID = 1L;
	
	public static final String PROP_SELECTABLE = "selectable";
	public static final String PROP_VALUE = "value";
	
	/**
	 * Overrides the label while non-empty. It is left holding the last pair's text after
	 * toJSONList returns, so later getInitialValue and toString calls still see it.
	 */
	private transient String mstrCurrentText;
	private transient String mstrCurrentValue;
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactSelectOption();
	}

	@Override
	public String getInitialValue() {
		if (this.mstrCurrentText != null && !this.mstrCurrentText.isEmpty()) {
			return this.mstrCurrentText;
		} else {
			return super.getInitialValue();
		}
	}
	
	@Override
	public String getType() {
		return "option";
	}

	public String getValue() {
		// An empty current value falls back to the stored parameter, so a pair with an empty value
		// renders the stored value instead.
		if (this.mstrCurrentValue != null && !this.mstrCurrentValue.isEmpty()) {
			return this.mstrCurrentValue;
		} else {
			return LayoutUtil2.getModelParameter(this, PROP_VALUE, "");
		}
	}

	public boolean isSelectable() {
		// True unless the parameter is exactly "false".
		return !"false".equals(LayoutUtil2.getModelParameter(this, PROP_SELECTABLE, "true"));
	}
	
	public void setSelectable(boolean f) {
		this.setParameter(PROP_SELECTABLE, f ? "true" : "false");
	}
	
	public void setValue(String strValue) {
		this.setParameter(PROP_VALUE, strValue);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		json.put(PROP_SELECTABLE, this.isSelectable());
		try {
			// getValue may already return the expanded current value, which is run through the
			// macro parser again here.
			json.put(PROP_VALUE, macroparser.parseMacroText(this.getValue()));
		} catch (IOException e) {
		}
	}
	
	public JSONArray toJSONList(AdvancedMacroParser macroparser) {
		JSONArray jsonOptions = new JSONArray();
		
		// this allow for macros to get various important things. use wisely
		List<String[]> lstTextValue = new ArrayList<String[]>();
		macroparser.getMacroContext().getBucket().put("Cargo.internal.currentSelectOption", this);
		// While the parse calls below run, macros can add String[] pairs to this list, with the
		// text at index 0 and the value at index 1.
		macroparser.getMacroContext().getBucket().put("Cargo.internal.currentSelectOptionTextValue", lstTextValue);
		
		// reset so the stored text and value are read from the parameters again
		this.mstrCurrentText = null;
		this.mstrCurrentValue = null;
		
		try {
			// If a parse throws, any field set before it is kept and the rest fall back to the
			// stored parameters.
			this.mstrCurrentText = macroparser.parseMacroText(this.getInitialValue());
			this.mstrCurrentValue = macroparser.parseMacroText(this.getValue());
		} catch (Exception e) {
		}
		
		// With no pairs, a single entry is built from the text and value just expanded.
		if (!lstTextValue.isEmpty()) {
			// one option per text/value pair supplied by the macros
			for (String[] rgTextValue : lstTextValue) {
				this.mstrCurrentText = rgTextValue[0];
				this.mstrCurrentValue = rgTextValue[1];

				jsonOptions.put(this.toJSON(macroparser.getMacroContext()));
			}
		} else {
			jsonOptions.put(this.toJSON(macroparser.getMacroContext()));
		}

		return jsonOptions;
	}
	
	@Override
	public String toString() {
		// An empty label is returned as a single space instead of an empty string.
		return this.getInitialValue().isEmpty() ? " " : this.getInitialValue();
	}
	
}
