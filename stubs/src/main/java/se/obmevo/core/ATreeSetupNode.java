package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the base of Swing setup tree nodes, with properties and property change events.
 */

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class ATreeSetupNode<T> implements ITreeSetupNode2, Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<ITreeSetupNode2> mlstChildren = new ArrayList<ITreeSetupNode2>();
	private final Map<String, Object> mmapProperty = new HashMap<String, Object>();
	private final PropertyChangeSupport mpcs = new PropertyChangeSupport(this);
	private MutableTreeNode mparent;
	private T mobjUser;

	public ATreeSetupNode()
	{
	}

	/**
	 * @return A copy of this node without its children.
	 */
	protected abstract ATreeSetupNode<T> copyImpl();

	/**
	 * @return The live child list.
	 */
	public List<ITreeSetupNode2> getChildren()
	{
		return mlstChildren;
	}

	public Object getProperty(String strKey, Object objDefault)
	{
		Object obj = mmapProperty.get(strKey);
		return obj == null ? objDefault : obj;
	}

	public void setProperty(String strKey, Object objValue)
	{
		Object objOld = mmapProperty.put(strKey, objValue);
		firePropertyChange(strKey, objOld, objValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		mpcs.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String strProperty, Object objOld, Object objNew)
	{
		mpcs.firePropertyChange(strProperty, objOld, objNew);
	}

	/*
	 * MutableTreeNode
	 */

	@Override
	public void insert(MutableTreeNode child, int iIndex)
	{
		if (!getAllowsChildren())
		{
			throw new IllegalStateException("Node does not allow children");
		}
		child.removeFromParent();
		child.setParent(this);
		mlstChildren.add(iIndex, (ITreeSetupNode2)child);
	}

	@Override
	public void remove(int iIndex)
	{
		mlstChildren.remove(iIndex).setParent(null);
	}

	@Override
	public void remove(MutableTreeNode node)
	{
		if (mlstChildren.remove(node))
		{
			node.setParent(null);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setUserObject(Object obj)
	{
		mobjUser = (T)obj;
	}

	@Override
	public void removeFromParent()
	{
		if (mparent != null)
		{
			mparent.remove(this);
		}
	}

	@Override
	public void setParent(MutableTreeNode parent)
	{
		mparent = parent;
	}

	@Override
	public TreeNode getChildAt(int iIndex)
	{
		return mlstChildren.get(iIndex);
	}

	@Override
	public int getChildCount()
	{
		return mlstChildren.size();
	}

	@Override
	public TreeNode getParent()
	{
		return mparent;
	}

	@Override
	public int getIndex(TreeNode node)
	{
		return mlstChildren.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren()
	{
		return true;
	}

	@Override
	public boolean isLeaf()
	{
		return mlstChildren.isEmpty();
	}

	@Override
	public Enumeration<? extends TreeNode> children()
	{
		return Collections.enumeration(mlstChildren);
	}

	@Override
	public String toString()
	{
		return String.valueOf(mobjUser);
	}
}
