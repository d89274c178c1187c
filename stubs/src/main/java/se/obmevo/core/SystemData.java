package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the system data base class, a property store with an XML form.
 */

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class SystemData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private int miSystemID = -1;
	private String mstrDataName;
	private Map<String, Object> mmapProperty = new LinkedHashMap<String, Object>();
	private Set<String> msetXML = new HashSet<String>();
	private transient Map<String, Object> mmapTempProperty;
	private transient EventListenerList mlisteners;
	private transient String mstrLogInfoFull;
	private transient String mstrLogInfoCompact;

	public SystemData()
	{
	}

	public SystemData(int iSystemID)
	{
		miSystemID = iSystemID;
	}

	public int getSystemID()
	{
		return miSystemID;
	}

	public String getDataName()
	{
		return mstrDataName;
	}

	public void setDataName(String strName)
	{
		mstrDataName = strName;
		clearLogInfo();
	}

	/*
	 * Properties: one store for data properties and other values.
	 */

	/**
	 * @return The live property map.
	 */
	protected Map<String, Object> getProperties()
	{
		return mmapProperty;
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
		if (objValue == null)
		{
			mmapProperty.remove(strKey);
			msetXML.remove(strKey);
		}
		else
		{
			mmapProperty.put(strKey, objValue);
		}
		clearLogInfo();
	}

	/**
	 * @return The value as text, null when missing.
	 */
	public String getDataProperty(String strKey)
	{
		Object obj = mmapProperty.get(strKey);
		return obj == null ? null : obj.toString();
	}

	/**
	 * Sets a text value, flagged as XML when fXML; null removes it.
	 */
	public void setDataProperty(String strKey, String strValue, boolean fXML)
	{
		setProperty(strKey, strValue);
		if (strValue != null && fXML)
		{
			msetXML.add(strKey);
		}
		else
		{
			msetXML.remove(strKey);
		}
	}

	public boolean isDataPropertyXML(String strKey)
	{
		return msetXML.contains(strKey);
	}

	public boolean isDataPropertyPassword(String strKey)
	{
		return false;
	}

	/**
	 * A value that is neither copied nor written.
	 */
	public Object getTempProperty(String strKey, Object objDefault)
	{
		Object obj = mmapTempProperty == null ? null : mmapTempProperty.get(strKey);
		return obj == null ? objDefault : obj;
	}

	public void setTempProperty(String strKey, Object objValue)
	{
		if (mmapTempProperty == null)
		{
			mmapTempProperty = new HashMap<String, Object>();
		}
		if (objValue == null)
		{
			mmapTempProperty.remove(strKey);
		}
		else
		{
			mmapTempProperty.put(strKey, objValue);
		}
	}

	protected EventListenerList getListeners()
	{
		if (mlisteners == null)
		{
			mlisteners = new EventListenerList();
		}
		return mlisteners;
	}

	/*
	 * Time
	 */

	/**
	 * @return The milliseconds of the text, -1 when missing or not a number.
	 */
	protected static long getTime(String strMillis)
	{
		try
		{
			return Long.parseLong(strMillis.trim());
		}
		catch (NumberFormatException | NullPointerException e)
		{
			return -1;
		}
	}

	protected static Date parseTime(long lMillis)
	{
		return new Date(lMillis);
	}

	/*
	 * Log info, cached until a value changes.
	 */

	protected String getLogInfo(boolean fFull)
	{
		if (fFull && mstrLogInfoFull == null)
		{
			mstrLogInfoFull = createLogInfoFull();
		}
		else if (!fFull && mstrLogInfoCompact == null)
		{
			mstrLogInfoCompact = createLogInfoCompact();
		}
		return fFull ? mstrLogInfoFull : mstrLogInfoCompact;
	}

	protected void clearLogInfo()
	{
		mstrLogInfoFull = null;
		mstrLogInfoCompact = null;
	}

	protected String createLogInfoFull()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>(mmapProperty);
		map.replaceAll((strKey, objValue) -> isDataPropertyPassword(strKey) ? "*** [Password not shown]" : objValue);
		return LUtil.mapToHTMLTable(map);
	}

	protected String createLogInfoCompact()
	{
		return getClass().getSimpleName() + " " + getSystemID() + ": " + getDataName();
	}

	/*
	 * Copies
	 */

	/**
	 * @return A new instance of this class with a copy of the properties and the new ID.
	 */
	public SystemData copy(int iSystemID) throws InstantiationException, IllegalAccessException
	{
		SystemData data = newInstance(getClass());
		data.miSystemID = iSystemID;
		data.mstrDataName = mstrDataName;
		data.mmapProperty.putAll(mmapProperty);
		data.msetXML.addAll(msetXML);
		return data;
	}

	private static SystemData newInstance(Class<?> cls) throws InstantiationException, IllegalAccessException
	{
		try
		{
			return (SystemData)cls.getDeclaredConstructor().newInstance();
		}
		catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e)
		{
			InstantiationException exc = new InstantiationException(cls.getName());
			exc.initCause(e);
			throw exc;
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		SystemData data = (SystemData)super.clone();
		data.mmapProperty = new LinkedHashMap<String, Object>(mmapProperty);
		data.msetXML = new HashSet<String>(msetXML);
		data.mmapTempProperty = null;
		data.mlisteners = null;
		return data;
	}

	/*
	 * XML form:
	 * <systemData class="..." id="N" name="..."><property key="k" [type="java.lang.Integer"] [xml="true"]>value</property>...</systemData>
	 */

	/**
	 * @param collIgnore Property keys to leave out, or null.
	 */
	public Element getXMLElementIgnore(Collection<String> collIgnore) throws IOException
	{
		Document doc = LUtil.getEmptyDocument("systemData");
		Element elRoot = doc.getDocumentElement();
		Element elProp = null;
		Object objValue = null;
		elRoot.setAttribute("class", getClass().getName());
		elRoot.setAttribute("id", "" + getSystemID());
		if (getDataName() != null)
		{
			elRoot.setAttribute("name", getDataName());
		}
		for (String strKey : mmapProperty.keySet())
		{
			if (collIgnore != null && collIgnore.contains(strKey))
			{
				continue;
			}
			objValue = mmapProperty.get(strKey);
			elProp = doc.createElement("property");
			elProp.setAttribute("key", strKey);
			if (!(objValue instanceof String))
			{
				elProp.setAttribute("type", objValue.getClass().getName());
			}
			if (isDataPropertyXML(strKey))
			{
				elProp.setAttribute("xml", "true");
				try
				{
					elProp.appendChild(doc.importNode(LUtil.string2Element(objValue.toString()), true));
				}
				catch (IllegalArgumentException e)
				{
					elProp.appendChild(doc.createTextNode(objValue.toString()));
				}
			}
			else
			{
				elProp.appendChild(doc.createTextNode(objValue.toString()));
			}
			elRoot.appendChild(elProp);
		}
		return elRoot;
	}

	/**
	 * @return A new instance of the class the element names, with its ID, name and properties.
	 */
	public static SystemData parse(Element el) throws InstantiationException, IllegalAccessException, ClassNotFoundException
	{
		if (el == null)
		{
			return null;
		}
		SystemData data = newInstance(Class.forName(el.getAttribute("class")));
		data.readXML(el);
		return data;
	}

	/**
	 * Fills this object from the XML form.
	 */
	public void setXMLData(String strXML) throws IOException, XPathExpressionException, IllegalArgumentException, TransformerException
	{
		readXML(LUtil.getXMLDocument(strXML).getDocumentElement());
	}

	private void readXML(Element el)
	{
		NodeList lst = el.getElementsByTagName("property");
		Element elProp = null;
		String strType = null;
		String strValue = null;
		mmapProperty.clear();
		msetXML.clear();
		miSystemID = el.hasAttribute("id") ? Integer.parseInt(el.getAttribute("id")) : -1;
		mstrDataName = LUtil.getNodeAttribute(el, "name");
		for (int i = 0; i < lst.getLength(); i++)
		{
			elProp = (Element)lst.item(i);
			if (elProp.getParentNode() != el)
			{
				continue;
			}
			strType = elProp.getAttribute("type");
			strValue = LUtil.getNodeValue(elProp);
			if (strType.isEmpty())
			{
				willSetProperty(elProp.getAttribute("key"), strValue, "true".equals(elProp.getAttribute("xml")));
			}
			else
			{
				setProperty(elProp.getAttribute("key"), toValue(strType, strValue));
			}
		}
		clearLogInfo();
	}

	private static Object toValue(String strType, String strValue)
	{
		switch (strType)
		{
			case "java.lang.Integer":
				return Integer.valueOf(strValue);
			case "java.lang.Long":
				return Long.valueOf(strValue);
			case "java.lang.Boolean":
				return Boolean.valueOf(strValue);
			case "java.lang.Double":
				return Double.valueOf(strValue);
			case "java.lang.Float":
				return Float.valueOf(strValue);
			default:
				return strValue;
		}
	}

	/**
	 * Called for each text property read from XML.
	 */
	protected void willSetProperty(String strKey, String strValue, boolean fXML)
	{
		setDataProperty(strKey, strValue, fXML);
	}
}
