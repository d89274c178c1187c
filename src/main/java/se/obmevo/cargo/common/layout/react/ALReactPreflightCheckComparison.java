/*
 * Abstract base for preflight checks that compare a file property against a configured value. It
 * stores five string parameters: comparison, value, unit, level and notification. Enum-valued ones
 * are saved as their string value and parsed back on read, with a fixed default when the parameter
 * is unset. On serialization they are nested under a "checkSetup" object.
 */
package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.PreflightCheckComparison;
import se.obmevo.cargo.common.PreflightComparisonUnit;
import se.obmevo.cargo.common.PreflightLevel;
import se.obmevo.cargo.common.layout.LayoutUtil2;

public abstract class ALReactPreflightCheckComparison extends ALReactPreflightCheck {
	
	private static final long serialVersionUID = 1L;
	public static final String 
		PROP_COMPARISON = "comparison",
		PROP_VALUE = "value",
		PROP_UNIT = "unit",
		PROP_LEVEL = "level",
		PROP_NOTIFICATION = "notification";
	
	/**
	 * Builds a new mutable list on each call, so callers can extend it safely. Unlike the button
	 * model, it does not append the parent's keys.
	 */
	public static List<String> getPropertyKeys() {
		List<String> lst = new ArrayList<String>(Arrays.asList(new String[]{
			PROP_COMPARISON, 
			PROP_NOTIFICATION,
			PROP_LEVEL, 
			PROP_UNIT, 
			PROP_VALUE
		}));
		return lst;
	}

	public PreflightCheckComparison getComparison() {
		// An unset comparison falls back to LESS_THAN's string value before being parsed.
		return PreflightCheckComparison.parse(LayoutUtil2.getModelParameter(this, PROP_COMPARISON, PreflightCheckComparison.LESS_THAN.getValue()));
	}
	
	public PreflightLevel getLevel() {
		// Defaults to ERROR's string value when the parameter is unset.
		return PreflightLevel.parse(LayoutUtil2.getModelParameter(this, PROP_LEVEL, PreflightLevel.ERROR.getValue()));
	}

	public String getNotification() {
		return LayoutUtil2.getModelParameter(this, PROP_NOTIFICATION, "");
	}
	
	public PreflightComparisonUnit getUnit() {
		return PreflightComparisonUnit.parse(LayoutUtil2.getModelParameter(this, PROP_UNIT, PreflightComparisonUnit.NONE.getValue()));
	}
	
	public String getValue() {
		return LayoutUtil2.getModelParameter(this, PROP_VALUE, "");
	}
	
	public void setComparison(PreflightCheckComparison data) {
		this.setParameter(PROP_COMPARISON, data.getValue());
	}
	
	public void setLevel(PreflightLevel data) {
		this.setParameter(PROP_LEVEL, data.getValue());
	}
	
	public void setNotification(String str) {
		this.setParameter(PROP_NOTIFICATION, str);
	}
	
	public void setUnit(PreflightComparisonUnit data) {
		this.setParameter(PROP_UNIT, data.getValue());
	}
	
	public void setValue(String str) {
		this.setParameter(PROP_VALUE, str);
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		JSONObject jsonSetup = new JSONObject();
		// The nested object is attached before it is filled; the puts below still show up in the
		// output because the same JSONObject instance is referenced.
		json.put("checkSetup", jsonSetup);
		jsonSetup.put("comparison", this.getComparison().getValue());
		jsonSetup.put("level", this.getLevel().getValue());
		jsonSetup.put("unit", this.getUnit().getValue());
		try {
			// If macro expansion throws, "value" is silently left out of checkSetup while the
			// other keys remain. The value stays a string even when it holds a number.
			jsonSetup.put("value", macroparser.parseMacroText(this.getValue()));
		} catch (JSONException | IOException e) {}
		try {
			// Same silent omission as above: a failing macro expansion drops only the
			// "notification" key.
			jsonSetup.put("notification", macroparser.parseMacroText(this.getNotification()));
		} catch (JSONException | IOException e) {}
	}
}
