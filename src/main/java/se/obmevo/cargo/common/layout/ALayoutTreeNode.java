/*
 * Tree node that mirrors one layout model in the layout editor tree. The node registers itself as
 * a listener on its model, so each parameter change on the model is passed on as a property-change
 * event under the same property name. A model update refreshes the node's text property.
 * Drag-and-drop copies are built by a subclass hook, and child nodes are then copied recursively.
 */
package se.obmevo.cargo.common.layout;

import se.obmevo.core.ATreeSetupNode;
import se.obmevo.core.ITreeSetupNode2;

/**
 * The super class for tree-setup-tree-nodes used with the layout-editor
 * 
 */
public abstract class ALayoutTreeNode extends ATreeSetupNode<String>
	implements ILayoutTreeNode, ILayoutModelListener
	{
	private static final long serialVersionUID = 1L;
	public static final String
	PROP_TEXT = "text";
	private ILayoutModel mmod;
	public ALayoutTreeNode(ILayoutModel mod)
		{
		super();
		// Calling setLayoutModel here already registers this node as a listener on the model
		// during construction.
		setLayoutModel(mod);
		}
	public boolean allowChild(ITreeSetupNode2 child)
		{
		return (getAllowsChildren());
		}
	public boolean canDrag()
		{
		return (true);
		}
	@Override
	public ALayoutTreeNode copyForDnDMove()
		{
		ALayoutTreeNode nodCopy = null;
		// Locks the child list so it cannot change during the copy; each child is copied
		// recursively and appended at the end, which keeps the original order.
		synchronized (getChildren())
			{
			nodCopy = copyForDnDMoveImpl();
			for (ITreeSetupNode2 node : getChildren())
				{
				ITreeSetupNode2 nodeChildCopy = node.copyForDnDMove();
				nodCopy.insert(nodeChildCopy, nodCopy.getChildCount());
				}
			}
		return (nodCopy);
		}
	/**
	 * @return A copy ready to be copied to a new location within the
	 *         tree-model/tree-datastore (this might lose some of the a node's
	 *         dynamic properties and property-events)
	 */
	protected abstract ALayoutTreeNode copyForDnDMoveImpl();
	@Override
	public ALayoutTreeNode copyImpl()
		{
		return (copyImpl2());
		}
	protected abstract ALayoutTreeNode copyImpl2();
	@Override
	public boolean getAllowsChildren()
		{
		return (true);
		}
	public String getHumanText()
		{
		return ((String)getProperty(PROP_TEXT, ""));
		}
	public ILayoutModel getLayoutModel()
		{
		return (mmod);
		}
	public void layoutModelChanged(ILayoutModel mod, String strProperty)
		{
		// The old value is passed as null; the new value is read back from the model using the
		// changed property's name as the parameter key.
		firePropertyChange(strProperty, null, mod.getParameter(strProperty));
		}
	public void layoutModelChildAdded(ILayoutModel modParent, ILayoutModel modChild, int iChildIndex, boolean fAdjusting)
		{
		}
	public void layoutModelChildRemoved(ILayoutModel modParent, ILayoutModel modChild, int iChildIndex, boolean fAdjusting)
		{
		}
	public void layoutModelHoverChanged(ILayoutModel mod, boolean fHover)
		{
		}
	public void layoutModelSelectionChanged(ILayoutModel mod, boolean fSelected)
		{
		}
	public void layoutModelUpdated(ILayoutModel mod)
		{
		// Fires the current display text rather than a single parameter, so listeners refresh the
		// label.
		firePropertyChange(PROP_TEXT, null, getHumanText());		
		}
	public void setHumanText(String strName)
		{
		setProperty(PROP_TEXT, strName);
		}
	public void setLayoutModel(ILayoutModel mod)
		{
		// Unregisters from the old model first, so it stops notifying this node; passing null only
		// unregisters.
		if (getLayoutModel() != null)
			getLayoutModel().removeLayoutModelListener(this);
		mmod = mod;
		if (getLayoutModel() != null)
			getLayoutModel().addLayoutModelListener(this);		
		}
	}
