package se.obmevo.cargo.system;

import java.io.Serializable;
import java.util.UUID;

import se.obmevo.core.SystemData;

/**
 * Abstract system data holding a layout XML and a unique ID.
 *
 */
public abstract class ALayoutSystemData extends SystemData implements Serializable, ILayoutHolder
{
	private static final long serialVersionUID = 1L;

	/**
	 * Property name for the unique ID.
	 */
	public static final String PROP_UID = "UID";

	/**
	 * Property name for the temporary layout.
	 */
	public static final String PROP_TEMP_LAYOUT = "tempLayout";

	/**
	 * Property name for the layout.
	 */
	public static final String PROP_LAYOUT = "Layout";

	/**
	 * Constructor
	 */
	public ALayoutSystemData()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param iID The ID of this model
	 * @param strUID The unique ID of this model
	 */
	public ALayoutSystemData(int iID, String strUID)
	{
		super(iID);
		// A null or empty strUID yields a random UUID, so every instance built here has a UID.
		setUID(strUID);
	}

	/**
	 * Add an additional xml layout listener
	 * @param listener The listener to add
	 */
	@Override
	public void addXMLLayoutListener(LayoutXMLListener listener)
	{
		getListeners().add(LayoutXMLListener.class, listener);
	}

	/**
	 * Create a copy of this model with a new unique ID
	 * @param iSystemID The new system ID
	 * @return A new model which is a copy of this
	 */
	@Override
	public SystemData copy(int iSystemID) throws InstantiationException, IllegalAccessException
	{
		ALayoutSystemData dataCopy = (ALayoutSystemData)super.copy(iSystemID);
		// super.copy() duplicates the data properties, including the UID, so the copy must be
		// given its own.
		dataCopy.resetUID();

		return dataCopy;
	}

	/**
	 * Notifies all listeners that have registered interest for notification on this event type.
	 *
	 * @param strXML The updated xml
	 *
	 * @see EventListenerList
	 */
	protected void fireLayoutChanged(String strLayoutPosition, String strXML)
	{
		Object[] rglistener = getListeners().getListenerList();

		// The array alternates listener class and listener. Stopping at length-1 keeps i+1 in
		// range: with length 4, iM is 3 and i takes the values 0 and 2.
		int iM = (rglistener == null) ? 0 : (rglistener.length - 1);

	    // The list holds class/listener pairs; notify
	    // those that are interested in this event
	    for (int i = 0; i < iM; i += 2)
	    {
	        if (rglistener[i] == LayoutXMLListener.class)
	        {
	            ((LayoutXMLListener)rglistener[i + 1]).layoutXMLChanged(this, strLayoutPosition, strXML);
	        }
	    }
	    rglistener = null;
	}

	/**
	 * Notifies all listeners that have registered interest for notification on this event type.
	 *
	 * @param strXML The updated xml
	 *
	 * @see EventListenerList
	 */
	protected void fireLayoutTemporaryChanged(String strLayoutPosition, String strXML)
	{
		Object[] rglistener = getListeners().getListenerList();

		// Same class/listener pair walk as fireLayoutChanged, but it calls
		// layoutXMLTemporaryChanged.
		int iM = (rglistener == null) ? 0 : (rglistener.length - 1);

	    // The list holds class/listener pairs; notify
	    // those that are interested in this event
	    for (int i = 0; i < iM; i += 2)
	    {
	        if (rglistener[i] == LayoutXMLListener.class)
	        {
	            ((LayoutXMLListener)rglistener[i + 1]).layoutXMLTemporaryChanged(this, strLayoutPosition, strXML);
	        }
	    }
	    rglistener = null;
	}

	/**
	 * Return the current used layout
	 *
	 * @param strLayoutPosition The position of the view
	 * @return Return the temporary layout if one is set, otherwise the stored layout
	 */
	@Override
	public String getCurrentLayoutXML(String strLayoutPosition)
	{
		// An unset or empty temporary layout falls back to the stored layout. strLayoutPosition is
		// not used, so every position gets the same layout.
		return ((String)getTempProperty(PROP_TEMP_LAYOUT, "")).length() == 0 ? getLayoutXML() : (String)getTempProperty(PROP_TEMP_LAYOUT, "");
	}

	/**
	 * Returns the layout of this model
	 *
	 * @return The layout of this model
	 */
	public String getLayoutXML()
	{
		// When "Layout" is null or empty, the value stored under "searchLayout" is used instead.
		String strXML = getDataProperty(PROP_LAYOUT);
		if (strXML == null || strXML.length() < 1)
		{
			// Fall back to the search layout property
			strXML = getDataProperty("searchLayout");
		}

		// Never returns null. With neither property set, the result is "".
		return strXML == null ? "" : strXML;
	}

	/**
	 * Returns the unique ID for this model
	 *
	 * @return Return the unique ID for this model
	 */
	public final String getUID()
	{
		// A missing or empty UID is generated and stored on first read, so this never returns null
		// or "".
		String strUID = getDataProperty(PROP_UID);
		if( strUID == null || strUID.length() < 1 )
		{
			strUID = resetUID();
		}
		return strUID;
	}

	/**
	 * Remove a XML layout listener
	 * @param listener The listener to remove
	 */
	@Override
	public void removeXMLLayoutListener(LayoutXMLListener listener)
	{
		getListeners().remove(LayoutXMLListener.class, listener);
	}

	/**
	 * Reset the unique ID and return that UID as a string.
	 *
	 * @return Return the unique ID for this model
	 */
	public final String resetUID()
	{
		setUID( UUID.randomUUID().toString() );
		return getUID();
	}

	/**
	 * Set the layout xml for this model. Using this function will remove all temporary layout
	 * if it exists.
	 *
	 * @param strLayoutPosition 	The layout position to set.
	 * @param strXML 				The XML describing the layout
	 */
	@Override
	public void setLayoutXML(String strLayoutPosition, String strXML)
	{
		// Clearing "searchLayout" stops getLayoutXML() from falling back to it. Clearing the
		// temporary layout makes getCurrentLayoutXML() return the new value.
		setDataProperty(PROP_LAYOUT, strXML, true);
		setDataProperty("searchLayout", null, true);
		setTempProperty(PROP_TEMP_LAYOUT, null);

		// Listeners are notified only after both properties are updated, so they read the new
		// layout.
		fireLayoutChanged(strLayoutPosition, strXML);
	}

	/**
	 * Set a temporary layout that is used until a layout is set with setLayoutXML.
	 *
	 * @param strLayoutPosition  The layout position of the view
	 * @param strXML The xml to set
	 */
	@Override
	public void setTemporaryLayoutXML(String strLayoutPosition, String strXML)
	{
		// Only the temporary property changes. It stays in effect until setLayoutXML() clears it.
		setTempProperty(PROP_TEMP_LAYOUT, strXML);
		fireLayoutTemporaryChanged(strLayoutPosition, strXML);
	}

	/**
	 * Set the unique ID for this model
	 *
	 * @param strUID
	 */
	public final void setUID(String strUID)
	{
		// A null or empty argument is replaced by a random UUID, so the UID property is never left
		// empty.
		setDataProperty(PROP_UID, strUID != null && strUID.length() >= 1 ? strUID : UUID.randomUUID().toString(), false);
	}
}
