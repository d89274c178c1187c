/*
 * Preflight resolution check with three extra parameters for the case where there is no print
 * size: an option, a width and a height. The getters read these through LayoutUtil2 with defaults,
 * so unset values come back as "" or the ignore-preflight option.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.PreflightNoPrintSizeOption;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;

public class LReactPreflightCheckResolution extends ALReactPreflightCheckComparison {
	private static final long serialVersionUID = 1L;
	
	public static final String			PROP_NO_PRINT_SIZE_OPTION = "noPrintSizeOption";
	public static final String			PROP_NO_PRINT_SIZE_WIDTH  = "noPrintSizeWidth";
	public static final String			PROP_NO_PRINT_SIZE_HEIGHT = "noPrintSizeHeight";
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactPreflightCheckResolution();
	}
	
	public String getNoPrintSizeHeight() {
		return LayoutUtil2.getModelParameter(this, PROP_NO_PRINT_SIZE_HEIGHT, "");
	}
	
	
	public PreflightNoPrintSizeOption getNoPrintSizeOption() {
		// The option is stored as its value string and read back through parse. An unset parameter
		// falls back to IGNORE_PREFLIGHT.
		return PreflightNoPrintSizeOption.parse(LayoutUtil2.getModelParameter(this, PROP_NO_PRINT_SIZE_OPTION, PreflightNoPrintSizeOption.IGNORE_PREFLIGHT.getValue()));
	}
	
	
	public String getNoPrintSizeWidth() {
		return LayoutUtil2.getModelParameter(this, PROP_NO_PRINT_SIZE_WIDTH, "");
	}
	
	@Override
	public String getType() {
		return PreflightCheck.PREFLIGHT_CHECK_RESOLUTION.getValue();
	}
	
	
	public void setNoPrintSizeHeight(String strHeight) {
		setParameter(PROP_NO_PRINT_SIZE_HEIGHT, strHeight);
	}
	
	public void setNoPrintSizeOption(PreflightNoPrintSizeOption data) {
		// Stores the option's string value, which getNoPrintSizeOption parses back into the
		// option.
		setParameter(PROP_NO_PRINT_SIZE_OPTION, data.getValue());
	}
	
	public void setNoPrintSizeWidth(String strWidth) {
		setParameter(PROP_NO_PRINT_SIZE_WIDTH, strWidth);
	}
}
