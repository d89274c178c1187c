package se.obmevo.cargo.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import se.obmevo.ALModel2;
import se.obmevo.core.ITreeSetupNode;

/**
 * Abstract filtered action node built on ALModel2 properties. It holds an ordered list of
 * FilteredModel children and a unique ID under the "uid" property. The ID is generated on first
 * read when missing, replaced when the node is copied, and made present before XML output. Methods
 * that read or change the child list lock on the list object. toXML is not final here, so a
 * subclass override that skips super.toXML() also skips the ID step.
 */
public abstract class AFilteredActionModel extends ALModel2<Object> implements FilteredModel
{
	/**
	 * Serial version UID
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Property UID
	 */
	public final static String PROP_UID = "uid";

	/**
	 * List of child models
	 */
	private List<FilteredModel> mlstChildren;

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#addChild(se.obmevo.core.ITreeSetupNode)
	 */
	public void addChild(ITreeSetupNode child)
	{
		synchronized(getChildren())
		{
			// The cast means a child that is not a FilteredModel throws ClassCastException.
			getChildren().add( (FilteredModel)child );
		}
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#canHaveChild(se.obmevo.core.ITreeSetupNode)
	 */
	public boolean canHaveChild(ITreeSetupNode child)
	{
		// Delegates to canHaveChildren(), so a subclass that turns children off refuses every
		// child at once.
		return canHaveChildren();
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#canHaveChildren()
	 */
	public boolean canHaveChildren()
	{
		return true;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#copy()
	 */
	@Override
	public AFilteredActionModel copy()
	{
		AFilteredActionModel copy = null;

		synchronized (getChildren())
		{
			try
			{
				// If super.copy() throws, the trace is printed and null is returned. Otherwise the
				// copy gets a fresh UID and then a copy of each child, appended in the original
				// order.
				copy = (AFilteredActionModel) super.copy();
				copy.resetUID();
				for (FilteredModel child : getChildren())
				{
					copy.addChild(child.copy());
				}
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		return copy;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildAt(int)
	 */
	@Override
	public FilteredModel getChildAt(int iChildIndex)
	{
		FilteredModel mod = null;
		synchronized(getChildren())
		{
			mod = getChildren().get(iChildIndex);
		}
		return mod;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildCount()
	 */
	@Override
	public int getChildCount()
	{
		int iCount = 0;
		synchronized(getChildren())
		{
			// Reports 0 whenever canHaveChildren() is false, even if entries were added before.
			iCount = canHaveChildren()  ? getChildren().size() : 0;
		}
		return iCount;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildren()
	 */
	@Override
	public List<FilteredModel> getChildren()
	{
		if( mlstChildren == null)
		{
			mlstChildren = new ArrayList<FilteredModel>();
		}
		return mlstChildren;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.FilteredModel#getUID()
	 */
	public String getUID()
	{
		String strUID = (String)getProperty(PROP_UID, null);
		// A missing or empty ID triggers resetUID, which stores and returns a random UUID.
		if( strUID == null || strUID.length() < 1 )
		{
			strUID = resetUID();
		}
		return strUID;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#isTreeItemEditable()
	 */
	public boolean isTreeItemEditable()
	{
		return true;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.ALModel#parseImpl(java.util.Map)
	 */
	protected void parseImpl(Map<String, String> mapValue)
	{
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.FilteredModel#resetUID()
	 */
	public String resetUID()
	{
		setUID( UUID.randomUUID().toString() );
		return getUID();
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.FilteredModel#setUID(java.lang.String)
	 */
	public void setUID(String strUID)
	{
		// Null or empty input never clears the ID; a random UUID is stored instead.
		setProperty(PROP_UID, strUID != null && strUID.length() >= 1 ? strUID : UUID.randomUUID().toString());
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.ALModel2#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("Filtered action model, tree type: ");
		// The result is the fixed prefix followed by getTreeType(); for example, a tree type of X
		// gives "Filtered action model, tree type: X".
		b.append(getTreeType());
		return b.toString();
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.ALModel2#toXML()
	 */
	@Override
	public String toXML()
	{
		getUID();

		return super.toXML();
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildChanged(int, se.obmevo.core.ITreeSetupNode)
	 */
	public void treeChildChanged(int iChildIndex, ITreeSetupNode child)
	{
		synchronized(getChildren())
		{
			// Insert accepts 0..size, but set and remove need 0..size-1 and throw
			// IndexOutOfBoundsException otherwise.
			getChildren().set(iChildIndex, (FilteredModel)child );
		}
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildInserted(int, se.obmevo.core.ITreeSetupNode)
	 */
	public void treeChildInserted(int iChildIndex, ITreeSetupNode child)
	{
		synchronized(getChildren())
		{
			getChildren().add(iChildIndex, (FilteredModel)child);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildRemoved(int)
	 */
	public void treeChildRemoved(int iChildIndex)
	{
		synchronized(getChildren())
		{
			getChildren().remove(iChildIndex);
		}
	}

}
