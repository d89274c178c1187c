/*
 * Abstract search and sort tree node. ALayoutSystemData supplies the ID, unique ID and layout, and
 * this class adds an ordered list of ASAModel children. Each method that reads or edits that list
 * locks on the list itself.
 */
package se.obmevo.cargo.system;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.core.ITreeSetupNode;

/**
 * Abstract class implementation for the AA search and sort model
 *
 */
public abstract class AASAModel extends ALayoutSystemData
		implements ASAModel
{
	private static final long serialVersionUID = 1L;
	private List<ASAModel> mlstChildren;

	/**
	 * Constructor
	 */
	public AASAModel()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param iID ID of this model.
	 */
	public AASAModel(int iID)
	{
		super(iID, null);
	}

	/**
	 * Constructor
	 *
	 * @param iID ID of this model.
	 * @param strUID The unique ID of this model.
	 *
	 * */
	public AASAModel(int iID, String strUID)
	{
		super(iID, strUID);
	}

	public void addChild(ITreeSetupNode child)
	{
		synchronized (getChildren())
		{
			// The cast means a child that is not an AASAModel throws ClassCastException.
			getChildren().add((AASAModel) child);
		}
	}

	@Override
	public AASAModel copy()
	{
		AASAModel copy = null;
		synchronized (getChildren())
		{
			try
			{
				// copy(-1) runs ALayoutSystemData.copy, which resets the copy's unique ID. Each
				// child's copy is then appended in order. If copying throws, the trace is printed
				// and null is returned.
				copy = (AASAModel) copy(-1);

				for (ASAModel child: getChildren())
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

	@Override
	public ASAModel getChildAt(int iChildIndex)
	{
		ASAModel mod = null;
		synchronized (getChildren())
		{
			mod = getChildren().get(iChildIndex);
		}
		return mod;
	}

	@Override
	public int getChildCount()
	{
		int iSize = 0;
		synchronized (getChildren())
		{
			// Reports 0 whenever canHaveChildren() is false, even if the list holds entries.
			iSize = canHaveChildren() ? getChildren().size() : 0;
		}
		return iSize;
	}

	@Override
	public List<ASAModel> getChildren()
	{
		if (mlstChildren == null)
		{
			mlstChildren = new ArrayList<ASAModel>();
		}
		return mlstChildren;
	}

	public boolean isTreeItemEditable()
	{
		return true;
	}

	public void treeChildChanged(int iChildIndex, ITreeSetupNode child)
	{
		synchronized (getChildren())
		{
			// Out-of-range indices are ignored. The nested getChildCount call locks the same list,
			// which is allowed because Java monitors are reentrant.
			if (iChildIndex >= 0 && iChildIndex < getChildCount())
			getChildren().set(iChildIndex, (AASAModel) child);
		}
	}

	public void treeChildInserted(int iChildIndex, ITreeSetupNode child)
	{
		synchronized(getChildren())
		{
			// No range check here: on a 3-element list, index 3 appends, while 4 throws
			// IndexOutOfBoundsException.
			getChildren().add(iChildIndex, (AASAModel) child);
		}
	}

	public void treeChildRemoved(int iChildIndex)
	{
		synchronized (getChildren())
		{
			if (iChildIndex >= 0 && iChildIndex < getChildCount())
			{
				getChildren().remove(iChildIndex);
			}
		}
	}

}
