/*
 * Preflight comparison check whose type string is PreflightCheck's file size constant; copying
 * creates a new, empty instance.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.PreflightCheck;
import se.obmevo.cargo.common.layout.ALayoutModel;

public class LReactPreflightCheckFileSize extends ALReactPreflightCheckComparison {
	private static final long serialVersionUID = 1L;

	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactPreflightCheckFileSize();
	}
	
	@Override
	public String getType() {
		return PreflightCheck.PREFLIGHT_CHECK_FILE_SIZE.getValue();
	}
}
