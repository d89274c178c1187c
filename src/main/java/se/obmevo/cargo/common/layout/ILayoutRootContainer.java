package se.obmevo.cargo.common.layout;

import java.awt.Rectangle;

/**
 * Top container of a layout. It keeps the hover component, the rubber-band selection rectangle and
 * selection toggling for every component beneath it.
 */
public interface ILayoutRootContainer extends ILayoutContainer {

	/**
	 * Gets the first container.
	 * 
	 * @return the first container
	 */
	public ILayoutContainer getFirstContainer();

	/**
	 * Returns the component that is currently hovered over.
	 * 
	 * @return the hover component
	 */
	public ILayoutModel getHoverComponent();

	/**
	 * Returns the rectangle used for selection.
	 * 
	 * @return the rubber selection
	 */
	public Rectangle getRubberSelection();

	/**
	 * The toolbox used by this layout. It is the same type that ILayoutEditorPane.getToolbox
	 * returns.
	 */
	public LayoutToolbox getToolbox();

	/**
	 * Sets the hover component.
	 * 
	 * @param layoutModel
	 *            the hovered layout model
	 * @param strCaller
	 *            the str caller
	 */
	public void setHoverComponent(ILayoutModel layoutModel,
			String strCaller);

	/**
	 * Sets the rubber selection.
	 * 
	 * @param r
	 *            the new rubber selection
	 */
	public void setRubberSelection(Rectangle r);

	/**
	 * Holds the current layout selection.
	 * 
	 * @param cmpLayout
	 *            the cmp component
	 * @return true, if should be painted as selected
	 */
	public boolean shouldPaintSelected(ILayoutComponent cmpLayout);

	/**
	 * Toggle selection.
	 * 
	 * @param layoutModel
	 *            the layout model
	 * @param fMultiselect
	 *            the f multiselect
	 * @param fRange
	 *            the fRange
	 */
	public void toggleSelection(ILayoutModel layoutModel,
			boolean fMultiselect, boolean fRange);

}
