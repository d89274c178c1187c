package se.obmevo.cargo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.cargo.system.ResultColumn;
import se.obmevo.cargo.system.UserContact;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;
import se.obmevo.external.dropbox.DropboxApp;

/**
 * Static helpers of the Cargo classes, and the system data the program has loaded.
 */
public class CargoUtil
{
	public final static String DATA_METADATA = "Cargo.metadata";
	public final static String DATA_DROPBOX_APP = "Cargo.dropboxApp";

	/**
	 * Loaded system data by data type, each by system ID.
	 */
	private static final Map<String, Map<Integer, SystemData>> mmapData = new ConcurrentHashMap<String, Map<Integer, SystemData>>();

	/**
	 * Hands in the loaded system data of a data type ("Cargo.metadata", "Cargo.action",
	 * "Cargo.actionSet", "Cargo.dropboxApp"), replacing what was set before.
	 */
	public static void setSystemData(String strDataType, Collection<? extends SystemData> collData)
	{
		Map<Integer, SystemData> map = new LinkedHashMap<Integer, SystemData>();
		for (SystemData data : collData)
		{
			map.put(data.getSystemID(), data);
		}
		mmapData.put(strDataType, map);
	}

	/**
	 * @return The loaded system data of that type by system ID; empty when none is loaded.
	 */
	private static Map<Integer, SystemData> getData(String strDataType)
	{
		return mmapData.getOrDefault(strDataType, Map.of());
	}

	/**
	 * @return A copy of the loaded system data of that type and ID, or null.
	 */
	public static SystemData getDataWithID(String strDataType, int iID)
	{
		SystemData data = getData(strDataType).get(iID);
		try
		{
			return data == null ? null : data.copy(iID);
		}
		catch (InstantiationException | IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return The loaded Dropbox app with that ID, or null.
	 */
	public static DropboxApp getDropboxApp(int iDropboxAppID)
	{
		return (DropboxApp)getData(DATA_DROPBOX_APP).get(iDropboxAppID);
	}

	/**
	 * @return The path with '/' as separator and no repeated separators.
	 */
	public static String fixPath(String strPath)
	{
		return strPath.replace('\\', '/').replaceAll("/{2,}", "/");
	}

	public static List<MetadataModel> getAllMetadata()
	{
		List<MetadataModel> lst = new ArrayList<MetadataModel>();
		for (SystemData data : getData(DATA_METADATA).values())
		{
			lst.add((MetadataModel)data);
		}
		return lst;
	}

	/**
	 * @return The metadata with that name, or null.
	 */
	public static MetadataModel getMetadataWithName(String strName)
	{
		for (MetadataModel meta : getAllMetadata())
		{
			if (meta.getDataName() != null && meta.getDataName().equals(strName))
			{
				return meta;
			}
		}
		return null;
	}

	/**
	 * @return HTML table of meta ID, old and new value.
	 */
	public static String changedMetaToHTMLTable(Map<Integer, String[]> map)
	{
		StringBuilder str = new StringBuilder("<table class=\"table table-sm\"><tr><th>ID</th><th>Old</th><th>New</th></tr>");
		for (Map.Entry<Integer, String[]> entry : map.entrySet())
		{
			str.append("<tr><td>").append(entry.getKey())
				.append("</td><td>").append(LUtil.string2safeXMLLog(entry.getValue()[0]))
				.append("</td><td>").append(LUtil.string2safeXMLLog(entry.getValue()[1])).append("</td></tr>");
		}
		return str.append("</table>").toString();
	}

	/**
	 * @param strXML <userProperties><property key="k">value</property>...</userProperties>, or null
	 */
	public static Map<String, String> parseUserProperties(String strXML)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element el : getElements(strXML, "property"))
		{
			map.put(el.getAttribute("key"), el.getTextContent());
		}
		return map;
	}

	public static String formatUserProperties(Map<String, String> map)
	{
		try
		{
			Document doc = LUtil.getEmptyDocument("userProperties");
			Element el = null;
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				el = doc.createElement("property");
				el.setAttribute("key", entry.getKey());
				el.setTextContent(entry.getValue());
				doc.getDocumentElement().appendChild(el);
			}
			return LUtil.formatXML(doc);
		}
		catch (IOException | TransformerException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param strXML <userContactInformation><contact type="t">value</contact>...</userContactInformation>, or null
	 */
	public static List<UserContact> parseUserContactInformation(String strXML)
	{
		List<UserContact> lst = new ArrayList<UserContact>();
		for (Element el : getElements(strXML, "contact"))
		{
			lst.add(new UserContact(el.getAttribute("type"), el.getTextContent()));
		}
		return lst;
	}

	public static String formatUserContactInformation(List<UserContact> lst)
	{
		try
		{
			Document doc = LUtil.getEmptyDocument("userContactInformation");
			Element el = null;
			for (UserContact contact : lst)
			{
				el = doc.createElement("contact");
				el.setAttribute("type", contact.getType());
				el.setTextContent(contact.getValue());
				doc.getDocumentElement().appendChild(el);
			}
			return LUtil.formatXML(doc);
		}
		catch (IOException | TransformerException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return The child elements of that name under the root of the XML; none for null or empty XML.
	 */
	private static List<Element> getElements(String strXML, String strTag)
	{
		List<Element> lst = new ArrayList<Element>();
		NodeList lstNode = (strXML == null || strXML.isBlank()) ? null : LUtil.getChildElementsByTagName(LUtil.string2Element(strXML), strTag);
		for (int i = 0, iM = lstNode == null ? 0 : lstNode.getLength(); i < iM; i++)
		{
			lst.add((Element)lstNode.item(i));
		}
		return lst;
	}

	/**
	 * @return A new macro parser; set its context before use.
	 */
	public static AdvancedMacroParser getAdvancedMacroParser()
	{
		return new CargoMacroParser();
	}

	/**
	 * @param strXML <dynamicDataList><dynamicRow><keyValueRow><key>k</key><value>v</value></keyValueRow></dynamicRow>...</dynamicDataList>
	 * @return The keys and values in their order; empty for null or empty XML.
	 */
	public static Map<String, Object> parseKeyValueRows(String strXML) throws XPathExpressionException, IOException
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (strXML == null || strXML.isBlank())
		{
			return map;
		}
		for (Element elRow : LUtil.getDynamicRowElements(LUtil.getXMLDocument(strXML).getDocumentElement()))
		{
			map.put((String)LUtil.getXPathResult(elRow, "./keyValueRow/key", null, XPathConstants.STRING),
				LUtil.getXPathResult(elRow, "./keyValueRow/value", null, XPathConstants.STRING));
		}
		return map;
	}

	public static MacroPreformat.Factory<ICargoMacroInfoHolder> getMacroPreformatFactory()
	{
		return new MacroPreformat.Factory<ICargoMacroInfoHolder>();
	}

	/**
	 * @return A macro parser without context: what needs no job or file is resolved.
	 */
	public static CargoMacroParser getSimpleMacroParser()
	{
		return new CargoMacroParser();
	}

	/**
	 * @return The columns of a result column setup, each child element of its root; none for null or empty XML.
	 */
	public static List<ResultColumn> parseResultColumns(String strXML) throws IOException, XPathExpressionException
	{
		List<ResultColumn> lst = new ArrayList<ResultColumn>();
		NodeList lstNode = (strXML == null || strXML.isBlank()) ? null
			: (NodeList)LUtil.getXPathResult(LUtil.getXMLDocument(strXML).getDocumentElement(), "./*", null, XPathConstants.NODESET);
		for (int i = 0, iM = lstNode == null ? 0 : lstNode.getLength(); i < iM; i++)
		{
			lst.add(new ResultColumn((Element)lstNode.item(i)));
		}
		return lst;
	}

	/**
	 * @return The setup of an XML file filter row as it stands.
	 */
	public static Map<String, Object> parseXMLFileFilter(Element el)
	{
		return new ParsedElementMap<String, Object>(el);
	}

	/**
	 * Converts action sets still stored in the action tree form of ASAUtil
	 * (<asa type="actionSet"><actionset id="N"/>...</asa>) into the filtered action form
	 * that FilteredActionUtil reads (<filteredAction type="actionSet"><actionset id="N"/></filteredAction>).
	 *
	 * @return The converted XML; XML with nothing to convert unchanged.
	 */
	public static String convertFilterActionTreeToFilteredActions(String strXML) throws IOException, XPathExpressionException, TransformerException
	{
		if (strXML == null || !strXML.contains("<asa"))
		{
			return strXML;
		}
		Document doc = LUtil.getXMLDocument(strXML);
		NodeList lst = (NodeList)LUtil.getXPathResult(doc, "//asa[@type='actionSet'][not(ancestor::asa)]", null, XPathConstants.NODESET);
		Element elASA = null;
		Element elNew = null;
		if (lst.getLength() == 0)
		{
			return strXML;
		}
		for (int i = 0; i < lst.getLength(); i++)
		{
			elASA = (Element)lst.item(i);
			elNew = doc.createElement("filteredAction");
			elNew.setAttribute("type", "actionSet");
			((Element)elNew.appendChild(doc.createElement("actionset")))
				.setAttribute("id", ((Element)LUtil.getChildElementsByTagName(elASA, "actionset").item(0)).getAttribute("id"));
			elASA.getParentNode().replaceChild(elNew, elASA);
		}
		return LUtil.formatXML(doc);
	}

	/**
	 * @param strXML <requiredFields><field>name</field>...</requiredFields>, or null
	 */
	public static List<String> parseActionSetRequiredFields(String strXML) throws XPathExpressionException, IOException
	{
		List<String> lst = new ArrayList<String>();
		for (Element el : getElements(strXML, "field"))
		{
			lst.add(el.getTextContent());
		}
		return lst;
	}

	public static String formatActionSetRequiredFields(List<String> lst)
	{
		try
		{
			Document doc = LUtil.getEmptyDocument("requiredFields");
			for (String strField : lst)
			{
				doc.getDocumentElement().appendChild(doc.createElement("field")).setTextContent(strField);
			}
			return LUtil.formatXML(doc);
		}
		catch (IOException | TransformerException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param strXML <bucketData><key>value</key>...</bucketData>
	 * @return The values by key, in document order.
	 */
	public static Map<String, Object> parseActionSetInitialBucketData(String strXML) throws IOException
	{
		return new ParsedElementMap<String, Object>(LUtil.getXMLDocument(strXML).getDocumentElement());
	}
}
