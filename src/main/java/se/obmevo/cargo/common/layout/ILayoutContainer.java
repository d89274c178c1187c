package se.obmevo.cargo.common.layout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.util.List;

import javax.swing.JComponent;

/**
 * The Interface ILayoutContainer.
 *
 */
public interface ILayoutContainer extends ILayoutResourceComponent {

	/**
	 * Adds the layout component.
	 * 
	 * @param modCmp
	 *            the mod cmp
	 * @param fFirePropertyChange
	 *            the f fire property change
	 * @param fAllowDuplicates
	 *            the f allow duplicates
	 */
	public ILayoutComponent addLayoutComponent(ILayoutModel modCmp,
			boolean fFirePropertyChange, boolean fAllowDuplicates);

	/**
	 * Adds the layout component.
	 * 
	 * @param layoutModel
	 *            the layout model
	 * @param position
	 *            the position
	 * @param fFirePropertyChange
	 *            the f fire property change
	 * @param fNotify
	 *            the f notify
	 */
	public ILayoutComponent addLayoutComponent(ILayoutModel layoutModel,
			int position, boolean fFirePropertyChange, boolean fNotify);

	/**
	 * Adds the layout container listener.
	 * 
	 * @param lsnr
	 *            the lsnr
	 */
	public void addLayoutContainerListener(ILayoutContainerListener lsnr);

	/**
	 * DND complete.
	 */
	public void dndComplete();

	/**
	 * Drop.
	 * 
	 * @param layoutModel
	 *            the mod
	 * @param ptDrop
	 *            the pt drop
	 */
	public void drop(ILayoutModel layoutModel, Point ptDrop);

	/**
	 * Duplicate layout models.
	 * 
	 * @param layoutModels
	 *            the lst mods
	 */
	public void duplicateLayoutModels(List<ILayoutModel> layoutModels);

	/**
	 * Find drop shape.
	 * 
	 * @param ptLoc
	 *            the pt loc
	 * 
	 * @return the shape
	 */
	public Shape findDropShape(Point ptLoc);

	/**
	 * Find layout component.
	 * 
	 * @param layoutModel
	 *            the mod
	 * @param fRecursive
	 *            the f recursive
	 * 
	 * @return the i layout component
	 */
	public ILayoutComponent findLayoutComponent(ILayoutModel layoutModel,
			boolean fRecursive);

	/**
	 * Gets the closest layout component.
	 * 
	 * @param ptLoc
	 *            the pt loc
	 * 
	 * @return the closest layout component
	 */
	public ILayoutComponent getClosestLayoutComponent(Point ptLoc);

	/**
	 * Gets the container component.
	 * 
	 * @return the container component
	 */
	public JComponent getContainerComponent();

	/**
	 * Gets the deepest layout component at.
	 * 
	 * @param ptLoc
	 *            the pt loc
	 * 
	 * @return the deepest layout component at
	 */
	public ILayoutComponent getDeepestLayoutComponentAt(Point ptLoc);

	/**
	 * Gets the fixed size.
	 * 
	 * @return the fixed size
	 */
	public Dimension getFixedSize();

	/**
	 * Gets the glass pane.
	 * 
	 * @return the glass pane
	 */
	public JComponent getGlassPane();

	/**
	 * Gets the input component.
	 * 
	 * @param iIndex
	 *            the i index
	 * 
	 * @return the input component
	 */
	public ILayoutInputComponent getInputComponent(int iIndex);

	/**
	 * Gets the input component count.
	 * 
	 * @return the input component count
	 */
	public int getInputComponentCount();

	/**
	 * Gets the layout component.
	 * 
	 * @param i
	 *            the i
	 * @param fRecursive
	 *            the f recursive
	 * 
	 * @return the layout component
	 */
	public ILayoutComponent getLayoutComponent(int i, boolean fRecursive);

	/**
	 * Gets the layout component at.
	 * 
	 * @param ptLoc
	 *            the pt loc
	 * 
	 * @return the layout component at
	 */
	public ILayoutComponent getLayoutComponentAt(Point ptLoc);

	/**
	 * Gets the layout component count.
	 * 
	 * @param fRecursive
	 *            the recursive flag, if true then nested children are
	 *            also counted, otherwise only children components
	 * 
	 * @return the layout component count
	 */
	public int getLayoutComponentCount(boolean fRecursive);

	/**
	 * Gets the layout components.
	 * 
	 * @param fRecursive
	 *            the f recursive
	 * 
	 * @return the layout components
	 */
	public List<ILayoutComponent> getLayoutComponents(boolean fRecursive);

	/**
	 * Gets the layout id.
	 * 
	 * @return the layout id
	 */
	public String getLayoutID();

	/**
	 * Gets the layout model.
	 * 
	 * @return the layout model
	 */
	@Override
	public ILayoutContainerModel getLayoutModel();

	/**
	 * Gets the preferred size.
	 * 
	 * @return the preferred size
	 */
	public Dimension getPreferredSize();

	/**
	 * Gets the root container.
	 * 
	 * @return the root container
	 */
	public ILayoutRootContainer getRootContainer();

	/**
	 * Gets the text direction.
	 * 
	 * @return the text direction
	 */
	public int getTextDirection();

	/**
	 * Input value changed.
	 * 
	 * @param inputComp
	 *            the input comp
	 * @param strNewValue
	 *            the str new value
	 */
	public void inputValueChanged(ILayoutInputComponent inputComp,
			String strNewValue);

	/**
	 * Move layout models.
	 * 
	 * @param layoutModels
	 *            the lst mods
	 * @param iFrom
	 *            the i from
	 * @param iTo
	 *            the i to
	 */
	public void moveLayoutModels(List<ILayoutModel> layoutModels, int iFrom,
			int iTo);

	/**
	 * Removes the all layout components.
	 * 
	 * @param fFireEvents
	 *            the f fire events
	 */
	public void removeAllLayoutComponents(boolean fFireEvents);

	/**
	 * Removes the layout component.
	 * 
	 * @param layoutCmp
	 *            the layout cmp
	 * @param fFireEvents
	 *            the f fire events
	 * 
	 * @return true, if successful
	 */
	public boolean removeLayoutComponent(ILayoutComponent layoutCmp,
			boolean fFireEvents);

	/**
	 * Removes the layout container listener.
	 * 
	 * @param lsnr
	 *            the lsnr
	 */
	public void removeLayoutContainerListener(ILayoutContainerListener lsnr);

	/**
	 * Removes the layout model.
	 * 
	 * @param modLayout
	 *            the mod layout
	 * @param fFireEvents
	 *            the f fire events
	 * 
	 * @return true, if successful
	 */
	public boolean removeLayoutModel(ILayoutModel modLayout, boolean fFireEvents);

	/**
	 * Removes the layout models.
	 * 
	 * @param layoutModels
	 *            the lst mods
	 * @param fFireEvents
	 *            the f fire events
	 */
	public void removeLayoutModels(List<ILayoutModel> layoutModels,
			boolean fFireEvents);

	/**
	 * Sets the drop location.
	 * 
	 * @param ptDrop
	 *            the new drop location
	 */
	public void setDropLocation(Point ptDrop);

	/**
	 * Sets the fixed size.
	 * 
	 * @param iWidth
	 *            the i width
	 * @param iHeight
	 *            the i height
	 */
	public void setFixedSize(int iWidth, int iHeight);

	/**
	 * Sets the text direction.
	 * 
	 * @param iTextDirection
	 *            the new text direction
	 */
	public void setTextDirection(int iTextDirection);

	/**
	 * Update ui from model.
	 * 
	 * @param fRecursive
	 *            the f recursive
	 */
	public void updateUIFromModel(boolean fRecursive);
}
