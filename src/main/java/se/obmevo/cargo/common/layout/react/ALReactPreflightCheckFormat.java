/*
 * Adds two parameters to comparison checks for files without resolution data: an option,
 * defaulting to IGNORE_PREFLIGHT, and a free-form value string. This class defines no toJSONImpl
 * of its own, so its serialized output is exactly what the comparison parent writes.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.PreflightNoResolutionOption;
import se.obmevo.cargo.common.layout.LayoutUtil2;

public abstract class ALReactPreflightCheckFormat extends ALReactPreflightCheckComparison {
	
	private static final long serialVersionUID = 1L;
	
	public static final String 
		PROP_NO_RESOLUTION_OPTION = "noResolutionOption",
		PROP_NO_RESOLUTION_VALUE = "noResolutionValue";
	
	public PreflightNoResolutionOption getNoResolutionOption() {
		// A missing option is read as IGNORE_PREFLIGHT's string value and then parsed.
		return PreflightNoResolutionOption.parse(LayoutUtil2.getModelParameter(this, PROP_NO_RESOLUTION_OPTION, PreflightNoResolutionOption.IGNORE_PREFLIGHT.getValue()));
	}
	
	public String getNoResolutionValue() {
		return LayoutUtil2.getModelParameter(this, PROP_NO_RESOLUTION_VALUE, "");
	}
	
	public void setNoResolutionOption(PreflightNoResolutionOption data) {
		this.setParameter(PROP_NO_RESOLUTION_OPTION, data.getValue());
	}
	
	public void setNoResolutionValue(String str) {
		this.setParameter(PROP_NO_RESOLUTION_VALUE, str);
	}
}
