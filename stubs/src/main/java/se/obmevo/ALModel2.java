package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a typed property bag with copies and an XML form.
 */

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.obmevo.core.LUtil;

public abstract class ALModel2<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<String, T> mmapProperty = new LinkedHashMap<String, T>();

	public ALModel2()
	{
	}

	public T getProperty(String strKey, T objDefault)
	{
		T obj = mmapProperty.get(strKey);
		return obj == null ? objDefault : obj;
	}

	/**
	 * Sets a value; null removes it.
	 */
	public void setProperty(String strKey, T objValue)
	{
		if (objValue == null)
		{
			mmapProperty.remove(strKey);
		}
		else
		{
			mmapProperty.put(strKey, objValue);
		}
	}

	/**
	 * @return A new instance of this class with its own copy of the properties.
	 */
	@SuppressWarnings("unchecked")
	public ALModel2<T> copy() throws InstantiationException, IllegalAccessException
	{
		ALModel2<T> mod = null;
		try
		{
			mod = getClass().getDeclaredConstructor().newInstance();
		}
		catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e)
		{
			InstantiationException exc = new InstantiationException(getClass().getName());
			exc.initCause(e);
			throw exc;
		}
		mod.mmapProperty.putAll(mmapProperty);
		return mod;
	}

	/**
	 * @return <model class="..."><property key="k" type="java.lang.Integer">value</property>...</model>
	 */
	public String toXML()
	{
		try
		{
			Document doc = LUtil.getEmptyDocument("model");
			Element elProp = null;
			doc.getDocumentElement().setAttribute("class", getClass().getName());
			for (Map.Entry<String, T> entry : mmapProperty.entrySet())
			{
				elProp = doc.createElement("property");
				elProp.setAttribute("key", entry.getKey());
				elProp.setAttribute("type", entry.getValue().getClass().getName());
				elProp.setTextContent(entry.getValue().toString());
				doc.getDocumentElement().appendChild(elProp);
			}
			return LUtil.formatXML(doc);
		}
		catch (IOException | TransformerException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + mmapProperty;
	}
}
