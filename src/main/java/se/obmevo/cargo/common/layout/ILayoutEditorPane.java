package se.obmevo.cargo.common.layout;

/**
 * Defines a layout component that holds the layout of an entire document.
 * 
 */

public interface ILayoutEditorPane {

	/**
	 * Gets the layout type id.
	 * 
	 * @return the layout type id
	 */
	public String getLayoutTypeID();

	/**
	 * Gets the locale group.
	 * 
	 * @return the locale group
	 */
	public String getLocaleGroup();

	/**
	 * Returns the layout version as an int, alongside the layout type id and locale group that
	 * this pane also reports.
	 */
	public int getLayoutVersion();

	/**
	 * Gets the toolbox.
	 * 
	 * @return the toolbox
	 */
	public LayoutToolbox getToolbox();

	/**
	 * Checks if is multipage.
	 * 
	 * @return true, if is multipage
	 */
	public boolean isMultipage();

	/**
	 * Sets the layout root component.
	 * 
	 * @param container
	 *            the new layout root component
	 */
	public void setLayoutRootContainer(ILayoutRootContainer container);
}
