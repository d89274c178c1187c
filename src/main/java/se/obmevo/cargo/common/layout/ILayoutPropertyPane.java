package se.obmevo.cargo.common.layout;

import javax.swing.Icon;

/**
 * The Interface ILayoutPropertyPane.
 * 
 */

public interface ILayoutPropertyPane {

	/**
	 * Gets an icon that represents the current component that the property pane
	 * displays the values for.
	 * 
	 * @return the icon
	 */
	public Icon getIcon();

	/**
	 * Sets the layout model for which the property pane will show all
	 * properties.
	 * 
	 * @param modLayout
	 *            the new layout model
	 */
	public void setLayoutModel(ILayoutModel modLayout);

	/**
	 * Sets the layout root container.
	 * 
	 * @param cnt
	 *            the new layout root container
	 */
	public void setLayoutRootContainer(ILayoutRootContainer cnt);

	/**
	 * Sets the page holder.
	 * 
	 * @param pghLayout
	 *            the new page holder
	 */
	public void setPageHolder(LayoutPageHolder pghLayout);
}
