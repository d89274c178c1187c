/*
 * A grid row node in the layout tree that accepts only LayoutTreeNodeGridData children and cannot
 * be dragged. The row index is kept in its IGridRowModel, so getIndex and setIndex read and write
 * the model. The layout ID joins the ID of the nearest LayoutTreeNodeGrid ancestor with ".row-"
 * and that index.
 */
package se.obmevo.cargo.common.layout;

import javax.swing.tree.TreeNode;

import se.obmevo.core.ITreeSetupNode2;

public class LayoutTreeNodeGridRow extends ALayoutTreeNode implements ILayoutTreeNonLeaf {
	/**
	 * Version
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Constructor, creates the node with a model
	 * 
	 * @param mod
	 *            The initial model
	 */
	public LayoutTreeNodeGridRow(IGridRowModel mod) {
		super(mod);
	}

	@Override
	public boolean allowChild(ITreeSetupNode2 child) {
		return child instanceof LayoutTreeNodeGridData;
	}

	@Override
	public boolean canDrag() {
		return false;
	}

	@Override
	protected ALayoutTreeNode copyForDnDMoveImpl() {
		return new LayoutTreeNodeGridRow((IGridRowModel) getLayoutModel().copy());
	}

	@Override
	protected ALayoutTreeNode copyImpl2() {
		return new LayoutTreeNodeGridRow((IGridRowModel) getLayoutModel().copy());
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Walks up the parents until it finds a LayoutTreeNodeGrid, and returns null once it passes
	 * the root.
	 */
	private LayoutTreeNodeGrid getGridParentNode(TreeNode node) {
		if (node == null) {
			return null;
		}
		if (node instanceof LayoutTreeNodeGrid) {
			return (LayoutTreeNodeGrid) node;
		}
		return getGridParentNode(node.getParent());
	}

	public int getIndex() {
		return getLayoutModel().getRowIndex();
	}

	@Override
	public String getLayoutID() {
		// The row must have a LayoutTreeNodeGrid ancestor. For example, grid ID "g1" with row
		// index 2 gives "g1.row-2".
		return getGridParentNode(getParent()).getLayoutID() + ".row-"
				+ getLayoutModel().getRowIndex();
	}

	@Override
	public IGridRowModel getLayoutModel() {
		// This cast relies on the constructor accepting only an IGridRowModel.
		return (IGridRowModel) super.getLayoutModel();
	}

	@Override
	public String getTreeType() {
		return "gridRow";
	}

	public void setIndex(int iIndex) {
		getLayoutModel().setRowIndex(iIndex);
	}
}
