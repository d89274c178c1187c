package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a Swing tree node of a setup tree, with its tree type and drag and drop copy.
 */

import javax.swing.tree.MutableTreeNode;

public interface ITreeSetupNode2 extends MutableTreeNode
{
	public String getTreeType();

	/**
	 * @return A copy of the node and its subtree, for a drag and drop move.
	 */
	public ITreeSetupNode2 copyForDnDMove();
}
