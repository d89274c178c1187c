/*
 * Preflight format check whose type string is PreflightCheck's format height constant; copying
 * creates a new, empty instance of this class.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.layout.ALayoutModel;

public class LReactPreflightCheckFormatHeight extends ALReactPreflightCheckFormat {
	private static final long serialVersionUID = 1L;
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactPreflightCheckFormatHeight();
	}
	
	@Override
	public String getType() {
		return PreflightCheck.PREFLIGHT_CHECK_FORMAT_HEIGHT.getValue();
	}
}
