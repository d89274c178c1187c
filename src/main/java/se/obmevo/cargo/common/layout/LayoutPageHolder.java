/*
 * Keeps an ordered list of layout pages and the index of the selected page, and tells registered
 * listeners of each add, remove and selection change. Pages are created through the root container
 * manager given to the constructor, and the holder is never left empty after construction or
 * clearPages. Inserts and removals shift the selected index so it keeps pointing at the same page
 * where possible.
 */
package se.obmevo.cargo.common.layout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class LayoutPageHolder {
	private transient EventListenerList mlistenerList;
	private List<ILayoutContainerModel> mlstPage;
	private ILayoutRootContainerManager mpnl;
	
	/**
	 * Starts with one fresh page; because it is the first page, insertPageAt also selects it as
	 * index 0.
	 */
	public LayoutPageHolder(ILayoutRootContainerManager pnl) {
		mpnl = pnl;
		addPage(createPage());
	}
	
	public void addPage(ILayoutContainerModel page) {
		insertPageAt(page, getPageCount());
	}
	
	public void addPageListener(LayoutPageHolderListener listener) {
		getListenerList().add(LayoutPageHolderListener.class, listener);
	}
	
	/**
	 * Removing the last page drops the selection to -1, then the new page is added and selected as
	 * index 0.
	 */
	public void clearPages() {
		while (getPageCount() > 0) {
			removePage(0);
		}
		addPage(createPage());
	}
	
	public ILayoutContainerModel createPage() {
		return mpnl.createLayoutRootContainer();
	}
	
	private void firePageAdded(ILayoutContainerModel page, int iIndex) {
    Object[] rglistener = getListenerList().getListenerList();
    // EventListenerList stores pairs of listener class and listener, so the loop steps by two and
    // reads the listener at i + 1.
    for (int i = 0; i < rglistener.length - 1; i+=2) {
      if (rglistener[i] == LayoutPageHolderListener.class) {
      	((LayoutPageHolderListener)rglistener[i + 1]).pageAdded(this, page, iIndex);
      }
    }
    rglistener = null;
	}
	
	private void firePageRemoved(ILayoutContainerModel page, int iIndex) {
    Object[] rglistener = getListenerList().getListenerList();
    for (int i = 0; i < rglistener.length - 1; i+=2) {
      if (rglistener[i] == LayoutPageHolderListener.class) {
      	((LayoutPageHolderListener)rglistener[i + 1]).pageRemoved(this, page, iIndex);
      }
    }
    rglistener = null;
	}
	
	private void firePageSelectionChanged(ILayoutContainerModel pageOld, int iIndexOld,
                                        ILayoutContainerModel pageNew, int iIndexNew) {
    Object[] rglistener = getListenerList().getListenerList();
    for (int i = 0; i < rglistener.length - 1; i+=2) {
      if (rglistener[i] == LayoutPageHolderListener.class) {
      	((LayoutPageHolderListener)rglistener[i + 1]).pageSelectionChanged(this, pageOld, iIndexOld, pageNew, iIndexNew);
      }
    }
    rglistener = null;
	}
	
	public ILayoutContainerModel getCurrentPage() {
		// Returns null while nothing is selected, for example with index -1.
		return (getCurrentPageIndex() >= 0 && getCurrentPageIndex() < getPageCount()) ? getPages().get(getCurrentPageIndex()) : null;
	}
	
	public int getCurrentPageIndex() {
	  return miCurrentSelected;
	}
	
	protected EventListenerList getListenerList() {
		if (mlistenerList == null) {
			mlistenerList = new EventListenerList();
		}
		return mlistenerList;
	}
	
	public ILayoutContainerModel getPageAt(int iIndex) {
		return (iIndex < 0 || iIndex >= getPageCount()) ? null : getPages().get(iIndex);
	}
	
	public int getPageCount() {
		return getPages().size();
	}
	
	public List<ILayoutContainerModel> getPages() {
		if (mlstPage == null) {
			mlstPage = new ArrayList<ILayoutContainerModel>();
		}
		return mlstPage;
	}
	
	/**
	 * Out-of-range indexes are clamped: -2 becomes 0 and 7 with three pages becomes 3 (append).
	 */
	public void insertPageAt(ILayoutContainerModel page, int iIndex) {
		int iRealIndex = iIndex;
		if (iIndex < 0) {
			iRealIndex = 0;
		} else if (iIndex > getPageCount()) {
			iRealIndex = getPageCount();
		}
		getPages().add(iRealIndex, page);
		// An insert at or before the selection shifts the selected page one slot right, so the
		// index follows it: with index 1 selected, inserting at 0 makes it 2, with no selection
		// event.
		if (iRealIndex <= getCurrentPageIndex()) {
			miCurrentSelected++;
		}
		firePageAdded(page, iRealIndex);		
		// The first page added to an empty holder becomes selected after the add event.
		if (getPageCount() == 1) {
			setCurrentPage(0);
		}
	}
	
	/**
	 * ArrayList.remove throws for an index outside the list, so the index must be in range.
	 */
	public ILayoutContainerModel removePage(int iIndex) {
		ILayoutContainerModel page = getPages().remove(iIndex);
		if (page != null) {
			firePageRemoved(page, iIndex);
			// With page 2 selected, removing page 0 makes it index 1. Removing the selected page
			// keeps the index when another page slides into that slot; removing the last page
			// moves the selection to the new last page, or -1 once empty.
			if (iIndex < getCurrentPageIndex()) {
				miCurrentSelected--;
			}
			else if (getCurrentPageIndex() >= getPageCount()) {
				setCurrentPage(getPageCount() - 1);
			}
		}
		return page;
	}
	
	public void removePage(ILayoutContainerModel data) {
		int iIndex = getPages().indexOf(data);
		if (iIndex != -1) {
			removePage(iIndex);
		}
	}
	
	public void removePageListener(LayoutPageHolderListener listener) {
    getListenerList().remove(LayoutPageHolderListener.class, listener);
  }
	
	public void setCurrentPage(int iPageIndex) {
		int iOld = miCurrentSelected;
		if (iPageIndex != miCurrentSelected) {
			ILayoutContainerModel pageOld = getCurrentPage();
			miCurrentSelected = iPageIndex;
			firePageSelectionChanged(pageOld, iOld, getCurrentPage(), getCurrentPageIndex());
		}
	}
	
	/**
	 * A page not held here gives index -1, which clears the selection.
	 */
	public void setCurrentPage(ILayoutContainerModel data) {
		setCurrentPage(getPages().indexOf(data));
	}
	
	private int miCurrentSelected = -1;
}
