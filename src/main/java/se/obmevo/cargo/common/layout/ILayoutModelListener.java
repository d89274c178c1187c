package se.obmevo.cargo.common.layout;

import java.util.EventListener;

/**
 * The listener interface for receiving ILayoutModel events. The class that is
 * interested in processing a ILayoutModel event implements this interface, and
 * the object created with that class is registered with a component using the
 * component's addLayoutModelListener method. When the ILayoutModel event
 * occurs, that object's appropriate method is invoked.
 * 
 * 
 */
public interface ILayoutModelListener extends EventListener {

	/**
	 * Layout model child added.
	 * 
	 * @param modParent
	 *            the mod parent
	 * @param modChild
	 *            the mod child
	 * @param iIndex
	 *            the i index
	 * @param fAdjusting
	 *            if the children are being adjusted
	 */
	public void layoutModelChildAdded(ILayoutModel modParent,
			ILayoutModel modChild, int iIndex, boolean fAdjusting);

	/**
	 * Layout model child removed.
	 * 
	 * @param modParent
	 *            the mod parent
	 * @param modChild
	 *            the mod child
	 * @param iIndex
	 *            the i index
	 * @param fAdjusting
	 *            if the children are being adjusted
	 */
	public void layoutModelChildRemoved(ILayoutModel modParent,
			ILayoutModel modChild, int iIndex, boolean fAdjusting);

	/**
	 * Layout model updated.
	 * 
	 * @param modLayout
	 *            the mod layout
	 */
	public void layoutModelUpdated(ILayoutModel modLayout);

	/**
	 * Used to fire a some property changes in the layout model.
	 * 
	 * @param modLayout
	 *            the mod layout
	 * @param strProperty
	 *            the strProperty
	 */
	public void layoutModelChanged(ILayoutModel modLayout, String strProperty);

	/**
	 * Layout model hover.
	 * 
	 * @param modLayout
	 *            the mod layout
	 * @param fHover
	 *            the new hover state
	 */
	public void layoutModelHoverChanged(ILayoutModel modLayout,
			boolean fHover);

	/**
	 * Layout model selection changed.
	 * 
	 * @param modLayout
	 *            the mod layout
	 * @param fSelected
	 *            the new selected state
	 */
	public void layoutModelSelectionChanged(ILayoutModel modLayout,
			boolean fSelected);
}
