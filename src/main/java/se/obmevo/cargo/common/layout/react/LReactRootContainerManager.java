/*
 * Supplies the root container for a new layout: a 1-by-1 root grid with CSS styling turned on.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.layout.ILayoutContainerModel;
import se.obmevo.cargo.common.layout.ILayoutRootContainerManager;

public class LReactRootContainerManager implements ILayoutRootContainerManager {

	@Override
	public ILayoutContainerModel createLayoutRootContainer() {
		LReactRootGridModel mod = new LReactRootGridModel(1, 1);
		mod.setCSSStylingEnabled(true);
		return mod;
	}
	
}
