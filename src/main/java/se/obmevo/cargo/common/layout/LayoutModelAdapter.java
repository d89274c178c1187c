/*
 * Empty implementations of the layout model listener callbacks, so a subclass overrides only the
 * change, hover, selection, child or update events it needs.
 */
package se.obmevo.cargo.common.layout;

public class LayoutModelAdapter implements ILayoutModelListener {

	public LayoutModelAdapter() {
		super();
	}

	public void layoutModelChanged(ILayoutModel mod, String strProperty) {
		
	}

	public void layoutModelHoverChanged(ILayoutModel mod, boolean fHover) {
		
	}

	public void layoutModelSelectionChanged(ILayoutModel mod, boolean fSelected) {
		
	}

	public void layoutModelChildAdded(ILayoutModel modParent, ILayoutModel modChild, int iIndex, boolean fAdjusting) {

	}

	public void layoutModelChildRemoved(ILayoutModel modParent, ILayoutModel modChild, int iIndex, boolean fAdjusting) {

	}

	public void layoutModelUpdated(ILayoutModel mod) {
		
	}


}
