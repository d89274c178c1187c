/*
 * Abstract base for layout models that describe a single preflight check, serialized to JSON for a
 * React front end. The static factory maps a PreflightCheck constant to its concrete model.
 * Serialization adds the model's type on top of whatever the parent writes.
 */
package se.obmevo.cargo.common.layout.react;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.layout.ALayoutInputModel;

public abstract class ALReactPreflightCheck extends ALayoutInputModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates the model matching the given preflight check, or null if there is none.
	 */
	public static ALReactPreflightCheck getType(PreflightCheck check) {
		// Stays null for any constant the switch does not list, so callers must be ready for a
		// null result.
		ALReactPreflightCheck data = null;	
		switch (check) {
			case PREFLIGHT_CHECK_BITRATE:
				data = new LReactPreflightCheckBitrate();
				break;
			case PREFLIGHT_CHECK_FILE_SIZE:
				data = new LReactPreflightCheckFileSize();
				break;
			case PREFLIGHT_CHECK_FORMAT_HEIGHT:
				data = new LReactPreflightCheckFormatHeight();
				break;
			case PREFLIGHT_CHECK_FORMAT_WIDTH:
				data = new LReactPreflightCheckFormatWidth();
				break;
			case PREFLIGHT_CHECK_RESOLUTION:
				data = new LReactPreflightCheckResolution();
				break;
			default:
				break;
		}
		return data;
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		// Written after the parent's output, so this value replaces any "type" key the parent may
		// already have put.
		json.put("type", this.getType());
	}
}
