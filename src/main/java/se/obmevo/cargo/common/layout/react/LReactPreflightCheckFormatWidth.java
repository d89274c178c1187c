/*
 * Preflight format check whose type string is PreflightCheck's format width constant; copying
 * creates a new, empty instance.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.layout.ALayoutModel;

public class LReactPreflightCheckFormatWidth extends ALReactPreflightCheckFormat {
	private static final long serialVersionUID = 1L;
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactPreflightCheckFormatWidth();
	}
	
	@Override
	public String getType() {
		return PreflightCheck.PREFLIGHT_CHECK_FORMAT_WIDTH.getValue();
	}
}
