package se.obmevo.core;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * the XML, text, file, time and log helpers that the Cargo commons code calls.
 */

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class LUtil
{
	private static final Logger mlogger = Logger.getLogger("se.obmevo");

	private LUtil()
	{
	}

	/*
	 * XML
	 */

	private static DocumentBuilder getBuilder() throws IOException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e);
		}
	}

	public static Document getXMLDocument(String strXML) throws IOException
	{
		if (strXML == null || strXML.isBlank())
		{
			throw new IOException("No XML to parse");
		}
		try
		{
			return getBuilder().parse(new InputSource(new StringReader(strXML)));
		}
		catch (SAXException e)
		{
			throw new IOException(e);
		}
	}

	public static Document getEmptyDocument(String strRootName) throws IOException
	{
		Document doc = getBuilder().newDocument();
		doc.appendChild(doc.createElement(strRootName));
		return doc;
	}

	public static Document createXMLDocument()
	{
		try
		{
			return getBuilder().newDocument();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return The document element of the XML, IllegalArgumentException when it is no XML.
	 */
	public static Element string2Element(String strXML)
	{
		try
		{
			return getXMLDocument(strXML).getDocumentElement();
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Serialises a node, without XML declaration. Other nodes than elements and documents give their text.
	 */
	public static String formatXML(Node node) throws TransformerException
	{
		if (node == null)
		{
			return "";
		}
		if (node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.DOCUMENT_NODE)
		{
			return node.getTextContent();
		}
		Transformer trans = TransformerFactory.newInstance().newTransformer();
		StringWriter writer = new StringWriter();
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Evaluates an XPath expression. NODE gives the node or null, NODESET the NodeList, STRING the
	 * string value or null when the expression selects no node. A null context gives null.
	 */
	public static Object getXPathResult(Node node, String strXPath, NamespaceContext ns, QName type) throws XPathExpressionException
	{
		if (node == null)
		{
			return null;
		}
		XPath xpath = XPathFactory.newInstance().newXPath();
		if (ns != null)
		{
			xpath.setNamespaceContext(ns);
		}
		if (XPathConstants.STRING.equals(type))
		{
			NodeList lst = null;
			try
			{
				lst = (NodeList)xpath.evaluate(strXPath, node, XPathConstants.NODESET);
			}
			catch (XPathExpressionException e)
			{
				// Not a node set, e.g. a function
				return xpath.evaluate(strXPath, node, XPathConstants.STRING);
			}
			return lst.getLength() == 0 ? null : lst.item(0).getTextContent();
		}
		return xpath.evaluate(strXPath, node, type);
	}

	/**
	 * @return The text of a text-only element, the serialised XML of the element it holds, or null.
	 */
	public static String getNodeValue(Node node)
	{
		if (node == null)
		{
			return null;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				try
				{
					return formatXML(child);
				}
				catch (TransformerException e)
				{
					throw new IllegalArgumentException(e);
				}
			}
		}
		return node.getTextContent();
	}

	/**
	 * @return The attribute value, or null when absent.
	 */
	public static String getNodeAttribute(Node node, String strName)
	{
		if (!(node instanceof Element) || !((Element)node).hasAttribute(strName))
		{
			return null;
		}
		return ((Element)node).getAttribute(strName);
	}

	private static class ElementList extends ArrayList<Element> implements NodeList
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Node item(int i)
		{
			return i >= 0 && i < size() ? get(i) : null;
		}

		@Override
		public int getLength()
		{
			return size();
		}
	}

	/**
	 * @return The direct child elements with that tag name.
	 */
	public static NodeList getChildElementsByTagName(Element elParent, String strTag)
	{
		ElementList lst = new ElementList();
		for (Node child = elParent == null ? null : elParent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element && strTag.equals(child.getNodeName()))
			{
				lst.add((Element)child);
			}
		}
		return lst;
	}

	/**
	 * @return The dynamicRow elements of the dynamicDataList that is the element or lies in it.
	 */
	public static List<Element> getDynamicRowElements(Element elRoot)
	{
		List<Element> lst = new ArrayList<Element>();
		try
		{
			NodeList lstRow = (NodeList)getXPathResult(elRoot, "(descendant-or-self::dynamicDataList)[1]/dynamicRow", null, XPathConstants.NODESET);
			for (int i = 0, iM = lstRow == null ? 0 : lstRow.getLength(); i < iM; i++)
			{
				lst.add((Element)lstRow.item(i));
			}
		}
		catch (XPathExpressionException e)
		{
			throw new IllegalStateException(e);
		}
		return lst;
	}

	/*
	 * Text and lists
	 */

	public static String join(Collection<?> lst, String strSeparator)
	{
		StringBuilder str = new StringBuilder();
		boolean fFirst = true;
		for (Object obj : lst)
		{
			str.append(fFirst ? "" : strSeparator).append(obj);
			fFirst = false;
		}
		return str.toString();
	}

	/**
	 * Splits on a literal separator.
	 */
	public static List<String> separateList(String str, String strSeparator, boolean fTrim, boolean fSkipEmpty)
	{
		List<String> lst = new ArrayList<String>();
		int iStart = 0;
		int iEnd = 0;
		String strPart = null;
		while (str != null && iStart <= str.length())
		{
			iEnd = str.indexOf(strSeparator, iStart);
			if (iEnd < 0 || strSeparator.isEmpty())
			{
				iEnd = str.length();
			}
			strPart = fTrim ? str.substring(iStart, iEnd).trim() : str.substring(iStart, iEnd);
			if (!fSkipEmpty || !strPart.isEmpty())
			{
				lst.add(strPart);
			}
			iStart = iEnd + Math.max(1, strSeparator.length());
		}
		return lst;
	}

	/**
	 * Splits on a literal separator, trimmed and without empty parts when fClean.
	 */
	public static List<String> separate(String str, String strSeparator, boolean fClean)
	{
		return separateList(str, strSeparator, fClean, fClean);
	}

	/**
	 * @return The numbers of the list; other entries are left out.
	 */
	public static List<Integer> string2intList(List<String> lst)
	{
		List<Integer> lstInt = new ArrayList<Integer>();
		for (String str : lst)
		{
			try
			{
				lstInt.add(Integer.valueOf(str.trim()));
			}
			catch (NumberFormatException | NullPointerException e)
			{
			}
		}
		return lstInt;
	}

	/**
	 * @return The text without the characters XML 1.0 does not allow, null for null.
	 */
	public static String trimIllegalCharacters(String str)
	{
		if (str == null)
		{
			return null;
		}
		StringBuilder b = new StringBuilder(str.length());
		str.codePoints().filter(c -> c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
			|| (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF)).forEach(b::appendCodePoint);
		return b.toString();
	}

	/**
	 * A name safe to put in XML: the DOM escapes, so only illegal characters go.
	 */
	public static String xmlString(String str)
	{
		return trimIllegalCharacters(str);
	}

	/**
	 * Escapes XML to show it as text in the HTML log.
	 */
	public static String string2safeXMLLog(String str)
	{
		return str == null ? "" : str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Escapes a text for an HTML or XML attribute value.
	 */
	public static String string2safeXMLParameter(String str)
	{
		return string2safeXMLLog(str).replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Escapes \ % _ for a LIKE pattern, and doubles single quotes when fQuote.
	 */
	public static String escapeDatabaseLike(String str, boolean fQuote)
	{
		String strResult = str == null ? "" : str.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		return fQuote ? strResult.replace("'", "''") : strResult;
	}

	/**
	 * @return The number of letters in the text, counted up to iMax.
	 */
	public static int getAlphaCharacterCount(String str, int iMax)
	{
		int iCount = 0;
		for (int i = 0; str != null && i < str.length() && iCount < iMax; i++)
		{
			if (Character.isLetter(str.charAt(i)))
			{
				iCount++;
			}
		}
		return iCount;
	}

	public static String mapToHTMLTable(Map<?, ?> map)
	{
		StringBuilder str = new StringBuilder("<table class=\"table table-sm\">");
		if (map != null)
		{
			for (Map.Entry<?, ?> entry : map.entrySet())
			{
				str.append("<tr><td>").append(string2safeXMLLog(String.valueOf(entry.getKey())))
					.append("</td><td>").append(string2safeXMLLog(String.valueOf(entry.getValue()))).append("</td></tr>");
			}
		}
		return str.append("</table>").toString();
	}

	/**
	 * Copies the entries of the source into the destination, emptied first when fClear.
	 */
	public static <K, V> void copyMap(Map<K, V> mapSource, Map<K, V> mapDestination, boolean fClear)
	{
		if (fClear)
		{
			mapDestination.clear();
		}
		if (mapSource != null)
		{
			mapDestination.putAll(mapSource);
		}
	}

	/*
	 * Files
	 */

	/**
	 * @return The file name without its suffix.
	 */
	public static String fileStem(String strFileName)
	{
		if (strFileName == null)
		{
			return "";
		}
		int iDot = strFileName.lastIndexOf('.');
		return iDot > strFileName.lastIndexOf('/') + 1 ? strFileName.substring(0, iDot) : strFileName;
	}

	/**
	 * @return The suffix of the file name, with its dot when fDot; "" when none.
	 */
	public static String fileSuffix(String strFileName, boolean fDot)
	{
		String strSuffix = strFileName == null ? "" : strFileName.substring(fileStem(strFileName).length());
		return fDot || strSuffix.isEmpty() ? strSuffix : strSuffix.substring(1);
	}

	/**
	 * Deletes the file, or the folder with its content.
	 *
	 * @return True when it no longer exists.
	 */
	public static boolean delete(File file, se.obmevo.LogListener logger) throws IOException
	{
		if (file == null || !file.exists())
		{
			return true;
		}
		File[] rgFile = file.isDirectory() ? file.listFiles() : null;
		for (int i = 0; rgFile != null && i < rgFile.length; i++)
		{
			delete(rgFile[i], logger);
		}
		Files.delete(file.toPath());
		if (logger != null && logger.isLogging(Level.FINER))
		{
			logger.log(Level.FINER, "Deleted " + file);
		}
		return !file.exists();
	}

	public static boolean isHidden(File file)
	{
		return file.isHidden() || file.getName().startsWith(".");
	}

	/**
	 * Writes the stream to the file.
	 *
	 * @return The number of bytes written.
	 */
	public static long writeFile(File file, InputStream input, boolean fAppend) throws IOException
	{
		try (OutputStream output = new FileOutputStream(file, fAppend))
		{
			return input.transferTo(output);
		}
	}

	/**
	 * @return A file of the given name, not yet created, in a new temporary folder.
	 */
	public static File createTempFile(String strPrefix, String strFileName) throws IOException
	{
		File fileDir = Files.createTempDirectory(strPrefix).toFile();
		fileDir.deleteOnExit();
		return new File(fileDir, strFileName);
	}

	/*
	 * Time
	 */

	public static String getTime(long lTime, String strPattern)
	{
		return getTime(new Date(lTime), strPattern);
	}

	public static String getTime(Date date, String strPattern)
	{
		return new SimpleDateFormat(strPattern).format(date);
	}

	/*
	 * Logging
	 */

	public static boolean isLogging(Level level)
	{
		return mlogger.isLoggable(level);
	}

	public static void log(Level level, String strMessage, Throwable e)
	{
		mlogger.log(level, strMessage, e);
	}

	/**
	 * @return The text as a collapsible block of the HTML log.
	 */
	public static String logWrapCollapsible(String strTitle, String strBody)
	{
		return "<details><summary>" + strTitle + "</summary>" + strBody + "</details>";
	}
}
