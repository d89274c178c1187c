package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a property bag with temporary (not copied) properties.
 */

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class ALModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<String, Object> mmapProperty = new HashMap<String, Object>();
	private transient Map<String, Object> mmapTempProperty;

	public ALModel()
	{
	}

	public Object getProperty(String strKey, Object objDefault)
	{
		Object obj = mmapProperty.get(strKey);
		return obj == null ? objDefault : obj;
	}

	/**
	 * Sets a value; null removes it.
	 */
	public void setProperty(String strKey, Object objValue)
	{
		put(mmapProperty, strKey, objValue);
	}

	/**
	 * @return A copy of the properties.
	 */
	public Map<String, Object> getProperties()
	{
		return new HashMap<String, Object>(mmapProperty);
	}

	/**
	 * Replaces the properties with a copy of the map.
	 */
	public void setProperties(Map<String, Object> map)
	{
		mmapProperty = new HashMap<String, Object>(map);
	}

	public Object getTempProperty(String strKey, Object objDefault)
	{
		Object obj = getTempProperties().get(strKey);
		return obj == null ? objDefault : obj;
	}

	public void setTempProperty(String strKey, Object objValue)
	{
		put(getTempProperties(), strKey, objValue);
	}

	/**
	 * @return The live map of temporary properties.
	 */
	public Map<String, Object> getTempProperties()
	{
		if (mmapTempProperty == null)
		{
			mmapTempProperty = new HashMap<String, Object>();
		}
		return mmapTempProperty;
	}

	/**
	 * @return The value to show for the key in JSON; subclasses hide values.
	 */
	public Object getPropertyForJSON(String strKey)
	{
		return getProperty(strKey, null);
	}

	private static void put(Map<String, Object> map, String strKey, Object objValue)
	{
		if (objValue == null)
		{
			map.remove(strKey);
		}
		else
		{
			map.put(strKey, objValue);
		}
	}
}
