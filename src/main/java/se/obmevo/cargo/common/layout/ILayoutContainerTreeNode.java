/*
 * Marks a non-leaf layout tree node and gives access to its layout container model.
 */
package se.obmevo.cargo.common.layout;

public interface ILayoutContainerTreeNode extends ILayoutTreeNonLeaf {

	ILayoutContainerModel getLayoutContainerModel();

}
