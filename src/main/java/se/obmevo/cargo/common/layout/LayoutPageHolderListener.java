/*
 * Callback contract for LayoutPageHolder: each method receives the holder and the affected page
 * with its index, and a selection change also carries the previous page and index.
 */
package se.obmevo.cargo.common.layout;

import java.util.EventListener;

public interface LayoutPageHolderListener extends EventListener {

	void pageAdded(LayoutPageHolder holder, ILayoutContainerModel page, int iIndex);

	void pageRemoved(LayoutPageHolder holder, ILayoutContainerModel page, int iIndex);
	
	void pageSelectionChanged(LayoutPageHolder holder, ILayoutContainerModel pageOld, int iIndexOld,
                                                     ILayoutContainerModel pageNew, int iIndexNew);
	
}
