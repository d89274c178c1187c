/*
 * Holds the drop-target state for one container model: the child index where a drop would insert,
 * with -1 meaning none, and a map of highlight shapes keyed by container ID. Each change of index
 * or shape is announced to the registered IDropSupportListener instances.
 */
package se.obmevo.cargo.common.layout;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class DefaultLayoutContainerDropSupport implements ILayoutContainerDropSupport
	{
	private static final long serialVersionUID = 1L;
	private int miDropChildIndex = -1;
	private ILayoutContainerModel mmod;
	/**
	 * Transient and created lazily by getListenerList, so after deserialization an empty list is
	 * rebuilt and no earlier listeners remain.
	 */
	private transient EventListenerList mlistenerList;
	private Map<String, Shape> mmapDropShape;
	public DefaultLayoutContainerDropSupport(ILayoutContainerModel mod)
		{
		mmod = mod;
		}
	public void addDropSupportListener(IDropSupportListener listener)
		{
		getListenerList().add(IDropSupportListener.class, listener);
		}
	public void clear()
		{
		List<String> lstID = new ArrayList<>();
		// The keys are copied first because setShape removes entries from the map, and that cannot
		// be done while iterating the HashMap's own key set.
		lstID.addAll(getDropShapes().keySet());
		for (String strContainerID : lstID)
			setShape(strContainerID, null);
		lstID = null;
		setDropChildIndex(-1);
		}
	protected void fireDropLocationChanged()
		{
		Object[] rglistener = getListenerList().getListenerList();
		// EventListenerList stores class and listener pairs side by side, so the loop steps by two
		// and checks the class slot.
		for (int i = 0; i < rglistener.length-1; i += 2)
			{
			if (rglistener[i] == IDropSupportListener.class)
				((IDropSupportListener)rglistener[i+1]).dropLocationChanged(this);
			}
		rglistener = null;
		}
	protected void fireDropShapeChanged(String strContainerID, Shape shape)
		{
		Object[] rglistener = getListenerList().getListenerList();
		for (int i = 0; i < rglistener.length-1; i += 2)
			{
			if (rglistener[i] == IDropSupportListener.class)
				((IDropSupportListener)rglistener[i+1]).dropShapeChanged(this, strContainerID, shape);
			}
		rglistener = null;
		}
	public int getDropChildIndex()
		{
		return (miDropChildIndex);
		}
	private Map<String, Shape> getDropShapes()
		{
		if (mmapDropShape == null)
			mmapDropShape = new HashMap<>();
		return (mmapDropShape);
		}
	public ILayoutContainerModel getLayoutModel()
		{
		return (mmod);
		}
	protected EventListenerList getListenerList()
		{
		if (mlistenerList == null)
			mlistenerList = new EventListenerList();
		return (mlistenerList);
		}
	public Shape getShape(String strContainerID)
		{
		return ((getDropShapes().containsKey(strContainerID) ? getDropShapes().get(strContainerID) : null));
		}
	public void removeDropSupportListener(IDropSupportListener listener)
		{
		getListenerList().remove(IDropSupportListener.class, listener);
		}
	public void setDropChildIndex(int iChildIndex)
		{
		// Setting the same index again returns early, so no event fires.
		if (iChildIndex == getDropChildIndex())
			return;

		miDropChildIndex = iChildIndex;
		fireDropLocationChanged();
		}
	public void setShape(String strContainerID, Shape shape)
		{
		// A null shape removes the container's entry; the event fires in either case, even if
		// nothing was stored.
		if (shape == null)
			getDropShapes().remove(strContainerID);
		else
			getDropShapes().put(strContainerID, shape);
		fireDropShapeChanged(strContainerID, shape);
		}
	@Override
	public String toString()
		{
		return ("Drop support[child index="+getDropChildIndex()+"]");
		}
	}
