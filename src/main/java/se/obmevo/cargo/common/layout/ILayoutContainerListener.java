package se.obmevo.cargo.common.layout;

import java.awt.Dimension;
import java.util.EventListener;
import java.util.List;

/**
 * The listener interface for receiving ILayoutContainer events. The class that
 * is interested in processing a ILayoutContainer event implements this
 * interface, and the object created with that class is registered with a
 * component using the component's addLayoutContainerListener method. When the
 * ILayoutContainer event occurs, that object's appropriate method is invoked.
 * 
 */

public interface ILayoutContainerListener extends EventListener {

	/**
	 * Layout component added.
	 * 
	 * @param cnt
	 *            the cnt
	 * @param cmpLayout
	 *            the cmp layout
	 * @param iPos
	 *            the i pos
	 */
	public void layoutComponentAdded(ILayoutContainer cnt,
			ILayoutComponent cmpLayout, int iPos);

	/**
	 * Layout component removed.
	 * 
	 * @param cnt
	 *            the cnt
	 * @param cmpLayout
	 *            the cmp layout
	 */
	public void layoutComponentRemoved(ILayoutContainer cnt,
			ILayoutComponent cmpLayout);

	/**
	 * Layout container hover changed.
	 * 
	 * @param cnt
	 *            the cnt
	 * @param cmpLayout
	 *            the cmp layout
	 */
	public void layoutContainerHoverChanged(ILayoutContainer cnt,
			ILayoutComponent cmpLayout);

	/**
	 * Layout container selection changed.
	 * 
	 * @param cnt
	 *            the cnt
	 * @param lstSelectedMods
	 *            the lst selected mods
	 */
	public void layoutContainerSelectionChanged(ILayoutContainer cnt,
			List<ILayoutModel> lstSelectedMods);

	/**
	 * Layout container size changed.
	 * 
	 * @param cnt
	 *            the cnt
	 * @param dimOldSize
	 *            the dim old size
	 */
	public void layoutContainerSizeChanged(ILayoutContainer cnt,
			Dimension dimOldSize);
}
