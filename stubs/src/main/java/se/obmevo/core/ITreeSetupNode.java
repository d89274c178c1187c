package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a node of a setup tree (action sets, filters, detail views).
 */

import java.util.List;

public interface ITreeSetupNode
{
	public void addChild(ITreeSetupNode child);

	public boolean canHaveChild(ITreeSetupNode child);

	public boolean canHaveChildren();

	public ITreeSetupNode copy();

	public ITreeSetupNode getChildAt(int iChildIndex);

	public int getChildCount();

	public List<? extends ITreeSetupNode> getChildren();

	public String getTreeType();

	public boolean isTreeItemEditable();

	public void treeChildChanged(int iChildIndex, ITreeSetupNode child);

	public void treeChildInserted(int iChildIndex, ITreeSetupNode child);

	public void treeChildRemoved(int iChildIndex);
}
