/*
 * A serializable server notification whose type, title and message are fixed at construction, with
 * a map of string properties that can be added later.
 */
package se.obmevo.cargo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A notification from the server: its type, title, message and string properties.
 */
public class CargoNotification implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mstrType;
	private final String mstrTitle;
	private final String mstrMessage;
	/**
	 * Starts empty; setProperty replaces any earlier value of the same key and getProperty gives
	 * null for a key never set.
	 */
	private final Map<String, String> mmapProperty = new HashMap<String, String>();

	public CargoNotification(String strType, String strTitle, String strMessage)
	{
		mstrType = strType;
		mstrTitle = strTitle;
		mstrMessage = strMessage;
	}

	public String getType()
	{
		return mstrType;
	}

	public String getTitle()
	{
		return mstrTitle;
	}

	public String getMessage()
	{
		return mstrMessage;
	}

	public String getProperty(String strKey)
	{
		return mmapProperty.get(strKey);
	}

	public void setProperty(String strKey, String strValue)
	{
		mmapProperty.put(strKey, strValue);
	}
}
