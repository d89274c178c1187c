/*
 * Immutable, serializable record of one event on a cargo object: its own ID, the cargo ID, an
 * event type code, a date, the originating user's ID and alias, and a message. The abstract class
 * leaves concrete event kinds to subclasses, and each getter returns its field exactly as the
 * constructor stored it.
 */
package se.obmevo.cargo.system;

import java.io.Serializable;
import java.util.Date;

/**
 * An event recorded for a Cargo object.
 */
public abstract class CargoEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int miEventID;
	private final int miCargoID;
	private final int miType;
	private final Date mdate;
	private final int miOriginUserID;
	private final String mstrMessage;
	private final String mstrOriginUserAlias;

	/**
	 * Stores each argument as given, with no null or range checks; being protected on an abstract
	 * class, it is reachable only through subclass constructors.
	 */
	protected CargoEvent(int iEventID, int iCargoID, int iType, Date date, int iOriginUserID, String strMessage, String strOriginUserAlias)
	{
		miEventID = iEventID;
		miCargoID = iCargoID;
		miType = iType;
		mdate = date;
		miOriginUserID = iOriginUserID;
		mstrMessage = strMessage;
		mstrOriginUserAlias = strOriginUserAlias;
	}

	public int getEventID()
	{
		return miEventID;
	}

	/**
	 * @return The ID of the object the event is about.
	 */
	public int getCargoID()
	{
		return miCargoID;
	}

	public int getType()
	{
		return miType;
	}

	public Date getDate()
	{
		return mdate;
	}

	public int getOriginUserID()
	{
		return miOriginUserID;
	}

	public String getMessage()
	{
		return mstrMessage;
	}

	public String getOriginUserAlias()
	{
		return mstrOriginUserAlias;
	}
}
