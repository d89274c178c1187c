package se.obmevo.cargo.common.layout;

import java.util.List;

/**
 * A layout model that owns an ordered list of child models. getChildAt, insertChild and
 * removeChildAt all index into that list, and getChildCount gives its size.
 */
public interface ILayoutContainerModel extends ILayoutModel {


	/**
	 * Adds a child model. Use insertChild to place it at a given position.
	 */
	public abstract void addChild(ILayoutModel model);

	/**
	 * Clear selection.
	 */
	public abstract void clearSelection();

	/**
	 * Gets the child at.
	 * 
	 * @param iPos
	 *            the i pos
	 * @return the child at
	 */
	public abstract ILayoutModel getChildAt(int iPos);

	/**
	 * Gets the child count.
	 * 
	 * @return the child count
	 */
	public abstract int getChildCount();

	/**
	 * Gets the children.
	 * 
	 * @return the children
	 */
	public abstract List<ILayoutModel> getChildren();

	/**
	 * Gets the drop support.
	 *
	 * @return the drop support
	 */
	public abstract ILayoutContainerDropSupport getDropSupport();
	
	/**
	 * Gets the selected layout models.
	 * 
	 * @param fIncludeNotDeletable
	 *            include models that may not be deleted
	 * @param fIncludeNotDragable
	 *            include models that may not be dragged
	 * @param fIncludeSubComponents
	 *            include subcomponents
	 * @return the selected layout models
	 */
	public abstract List<ILayoutModel> getSelectedLayoutModels(
			boolean fIncludeNotDeletable, boolean fIncludeNotDragable, boolean fIncludeSubComponents);

	/**
	 * Insert child.
	 * 
	 * @param modCmp
	 *            the mod cmp
	 * @param iPos
	 *            the i pos
	 */
	public abstract void insertChild(ILayoutModel modCmp, int iPos);

	/**
	 * Removes the given child model. removeChildAt removes by position instead.
	 */
	public abstract void removeChild(ILayoutModel modChild);

	/**
	 * Removes the child at.
	 * 
	 * @param iPos
	 *            the i pos
	 */
	public abstract void removeChildAt(int iPos);
}
