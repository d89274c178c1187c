package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a file destination (root folder, routing folder, file name).
 */

import java.io.Serializable;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

import se.obmevo.core.LUtil;

public class DestinationModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String mstrRootFolder = "";
	private String mstrRoutingFolder = "";
	private String mstrFileName = "";

	public DestinationModel()
	{
	}

	/**
	 * @return A destination of the three parts; null parts become "".
	 */
	public static DestinationModel convertToDestination(LogListener logger, String strRoot, String strRouting, String strFileName) throws XPathExpressionException
	{
		DestinationModel dest = new DestinationModel();
		dest.setRootFolder(strRoot);
		dest.setRoutingFolder(strRouting);
		dest.setFileName(strFileName);
		return dest;
	}

	/**
	 * Reads <destination><root/><routing/><filename/></destination>, the form ClientTask writes.
	 */
	public static DestinationModel parseDestination(Element el) throws XPathExpressionException
	{
		if (el == null)
		{
			return null;
		}
		return convertToDestination(null, (String)LUtil.getXPathResult(el, "./root", null, XPathConstants.STRING),
			(String)LUtil.getXPathResult(el, "./routing", null, XPathConstants.STRING),
			(String)LUtil.getXPathResult(el, "./filename", null, XPathConstants.STRING));
	}

	public String getRootFolder()
	{
		return mstrRootFolder;
	}

	public String getRoutingFolder()
	{
		return mstrRoutingFolder;
	}

	public String getFileName()
	{
		return mstrFileName;
	}

	public void setRootFolder(String str)
	{
		mstrRootFolder = str == null ? "" : str;
	}

	public void setRoutingFolder(String str)
	{
		mstrRoutingFolder = str == null ? "" : str;
	}

	public void setFileName(String str)
	{
		mstrFileName = str == null ? "" : str;
	}
}
