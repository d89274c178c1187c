package se.obmevo.cargo.connect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.DestinationModel;
import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.ParsedElementMap;
import se.obmevo.cargo.system.ConnectProductionPalette;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Static parsers that turn Cargo Connect setup XML into ParsedElementMap instances. Most methods
 * catch lookup failures and leave a key out or store "" instead of throwing. The ones declaring
 * XPathExpressionException let XPath failures reach the caller.
 */
public class CargoConnectUtil {

	/**
	 * Parses Cargo Connect production path mapping
	 *
	 * @param elRoot Cargo Connect production path mapping XML root element
	 *
	 * @return Parsed element mapping
	 * 				serverPath
	 * 				clientPathOSX
	 * 				clientPathWIN	
	 *
	 * @throws NullPointerException
	 * @throws XPathExpressionException
	 */	
	public static Map<String, String> parseConnectProductionMapping(Element elRoot) throws NullPointerException, XPathExpressionException {

		Map<String, String> hs = new ParsedElementMap<String, String>();
		Element elData = null;

		// Only the first pathMapItem child is read. Without one, all three paths are stored as "".
		elData = (Element)LUtil.getChildElementsByTagName(elRoot, "pathMapItem").item(0);
		hs.put("serverPath", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("serverPath").item(0)));
		hs.put("clientPathOSX", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("clientPathOSX").item(0)));
		hs.put("clientPathWIN", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("clientPathWIN").item(0)));

		elData = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect material reminder XML setup
	 *
	 * @param strXML XML string for Cargo Connect material reminder setup
	 * 
	 * @return Parsed element mapping
	 * 				reminders				List of reminder objects (MaterialReminder)
	 */
	public static Map<String, Object> parseMaterialReminderSetup(String strXML) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Document doc = null;

		try {

			doc = LUtil.getXMLDocument(strXML);

		} catch (IOException e) {

			e.printStackTrace();

		}

		// If the string cannot be read, the IOException is printed and null is passed on. That
		// yields a map whose reminders list is empty.
		hs = parseMaterialReminderSetup((doc == null) ? null : doc.getDocumentElement());

		doc = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect material reminder setup
	 *
	 * @param elRoot Cargo Connect material reminder XML root element
	 *
	 * @return Parsed element mapping
	 * 				reminders				List of reminder objects (MaterialReminder)
	 */
	public static Map<String, Object> parseMaterialReminderSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		NodeList lstReminder = null;
		Element elTmp = null;
		MaterialReminder reminder = null;
		List<MaterialReminder> vreminder = new ArrayList<MaterialReminder>();

		elData = elRoot;

		lstReminder = (elData == null) ? null : elData.getElementsByTagName("materialReminder");

		for(int i=0, iM=(lstReminder == null) ? 0 : lstReminder.getLength(); i<iM; i++) {

			elTmp = (Element)lstReminder.item(i);

			reminder = MaterialReminder.parseMaterialReminder(elTmp);

			// Reminders that parse to null are dropped, so the list can be shorter than the number
			// of materialReminder elements, which are matched at any depth.
			if(reminder != null) {

				vreminder.add(reminder);

			}

			reminder = null;
			elTmp = null;

		}

		// reminders is always present, empty for a null root.
		hs.put("reminders", vreminder);

		elData = null;
		lstReminder = null;
		elTmp = null;
		reminder = null;
		vreminder = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order change setup
	 *
	 * @param elRoot Cargo Connect order change setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				type					Type that order change is for
	 * 				typeSetupElement		SetupXML root element for setup in a defined type
	 * 				actionSetElement		ActionSet XML root element (additional actions)
	 */
	public static Map<String, Object> parseOrderChangeSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;

		elData = elRoot;

		try {

			// getElementsByTagName matches at any depth, so the first "type" in document order is
			// used, including one nested in typeSetup or actionSet. A failure while reading it
			// leaves "type" out of the map instead of storing "".
			hs.put("type", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("type").item(0)));

		} catch(Exception xpe) {}

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("typeSetup").item(0));

		if(elTmp != null) {

			hs.put("typeSetupElement", elTmp);

		}

		try {

			// Only a "root" child of a direct actionSet child is taken. An XPath failure is
			// printed and leaves actionSetElement out.
			elTmp = (Element)LUtil.getXPathResult(elData, "./actionSet/root", null, XPathConstants.NODE);

		} catch (XPathExpressionException | IllegalArgumentException e) {

			elTmp = null;
			e.printStackTrace();

		}

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}

		elData = null;
		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order file based order change setup
	 *
	 * @param elRoot Cargo Connect order file based order change setup XML root element
	 *
	 * @return Parsed element mapping (see parseOrderXMLFileSetup)
	 */
	public static Map<String, Object> parseOrderChangeXMLFileSetup(Element elRoot) {

		return CargoConnectUtil.parseOrderXMLFileSetup(elRoot);

	}

	/**
	 * Parses Cargo Connect order remove setup
	 *
	 * @param elRoot Cargo Connect order remove setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				type					Type that order remove is for
	 * 				typeSetupElement		SetupXML root element for setup in a defined type
	 * 				actionSetElement		ActionSet XML root element (additional actions)
	 */
	public static Map<String, Object> parseOrderRemoveSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;

		elData = elRoot;

		try {

			// Same rules as parseOrderChangeSetup: first "type" at any depth, and a failure leaves
			// the key out.
			hs.put("type", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("type").item(0)));

		} catch(Exception xpe) {}

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("typeSetup").item(0));

		if(elTmp != null) {

			hs.put("typeSetupElement", elTmp);

		}

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "./actionSet/root", null, XPathConstants.NODE);

		} catch (XPathExpressionException | IllegalArgumentException e) {

			elTmp = null;
			e.printStackTrace();

		}

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}

		elData = null;
		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order file based order remove setup
	 *
	 * @param elRoot Cargo Connect order file based order remove setup XML root element
	 *
	 * @return Parsed element mapping (see parseOrderXMLFileSetup)
	 */
	public static Map<String, Object> parseOrderRemoveXMLFileSetup(Element elRoot) {

		return CargoConnectUtil.parseOrderXMLFileSetup(elRoot);

	}

	/**
	 * Parses Cargo Connect order setup
	 *
	 * @param strXML XML string for Cargo Connect order setup
	 * 
	 * @return Parsed element mapping
	 * 				triggerSetupElement		Trigger setup XML root element
	 * 				changeSetupElement		Change setup XML root element
	 * 				removeSetupElement		Remove setup XML root element
	 */
	public static Map<String, Object> parseOrderSetup(String strXML) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Document doc = null;

		try {

			doc = LUtil.getXMLDocument(strXML);

		} catch (IOException e) {

			e.printStackTrace();

		}

		// If the string cannot be read, the IOException is printed and null is passed on, which
		// yields an empty map.
		hs = parseOrderSetup((doc == null) ? null : doc.getDocumentElement());

		doc = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order setup
	 *
	 * @param elRoot Cargo Connect order setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				triggerSetupElement		Trigger setup XML root element
	 * 				changeSetupElement		Change setup XML root element
	 * 				removeSetupElement		Remove setup XML root element
	 */
	public static Map<String, Object> parseOrderSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;

		elData = elRoot;

		// Each of the three setup elements is the first match at any depth; a missing one leaves
		// its key out.
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("orderTrigger").item(0));

		if(elTmp != null) {

			hs.put("triggerSetupElement", elTmp);

		}

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("orderChange").item(0));

		if(elTmp != null) {

			hs.put("changeSetupElement", elTmp);

		}

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("orderRemove").item(0));

		if(elTmp != null) {

			hs.put("removeSetupElement", elTmp);

		}

		elData = null;
		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect obmevo Demo system based order trigger
	 *
	 * @param elRoot Cargo Connect obmevo Demo system based order trigger setup XML root
	 * 				element
	 *
	 * @return Parsed element mapping
	 * 				scheduleXML				Schedule setup XML
	 * 				orderStart				Order start
	 */
	public static Map<String, Object> parseOrderTriggerObmevoDemoSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;

		try {

			// A demoSetup child is used when present; otherwise elRoot is read as the demo setup.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "demoSetup").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		hs.put("scheduleXML", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("schedule").item(0)));

		// orderStart is an attribute of the demo setup element, not a child element.
		hs.put("orderStart", (elData == null) ? "" : LUtil.getNodeAttribute(elData, "orderStart"));

		elData = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order trigger setup
	 *
	 * @param elRoot Cargo Connect order trigger setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				type					Type that order trigger is for
	 * 				typeSetupElement		SetupXML root element for setup in a defined type
	 * 				actionSetElement		ActionSet XML root element (additional actions)
	 */
	public static Map<String, Object> parseOrderTriggerSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;

		elData = elRoot;

		try {

			// Same rules as parseOrderChangeSetup: first "type" at any depth, and a failure leaves
			// the key out.
			hs.put("type", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("type").item(0)));

		} catch(Exception xpe) {}

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("typeSetup").item(0));

		if(elTmp != null) {

			hs.put("typeSetupElement", elTmp);

		}

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "./actionSet/root", null, XPathConstants.NODE);

		} catch (XPathExpressionException | IllegalArgumentException e) {

			elTmp = null;
			e.printStackTrace();

		}

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}

		elData = null;
		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect order file based order trigger setup
	 *
	 * @param elRoot Cargo Connect order file based order trigger setup XML root element
	 *
	 * @return Parsed element mapping (see parseOrderXMLFileSetup)
	 */
	public static Map<String, Object> parseOrderTriggerXMLFileSetup(Element elRoot) {

		return CargoConnectUtil.parseOrderXMLFileSetup(elRoot);

	}

	/**
	 * Parses Cargo Connect order source file filter setup
	 *
	 * @param elRoot DYNAMIC ROW XML Root element for source file filter setup
	 * 
	 * @return List of source file filter setup mappings, each as parsed by
	 * 				CargoUtil.parseXMLFileFilter with the addition of
	 * 				invert				Filter inversion ("true" or "false")
	 */
	public static final List<Map<String, Object>> parseOrderXMLFileFilterSetup(Element elRoot) {

		List<Element> vel = LUtil.getDynamicRowElements(elRoot);
		Element elTmp = null;
		Map<String, Object> hsParameterSetup = null;
		List<Map<String, Object>> vres = new ArrayList<Map<String,Object>>();
		
		for(int i=0, iM=(vel == null) ? 0 : vel.size(); i<iM; i++) {

			elTmp = vel.get(i);
			// Only the exact attribute value "true" inverts; an absent or other value gives
			// "false". The flag is stored as a string, not a Boolean.
			boolean fInvert = (elTmp == null) ? false : "true".equals(LUtil.getNodeAttribute(elTmp, "invert"));

			// The map returned by parseXMLFileFilter is written to, so it has to be mutable.
			hsParameterSetup = CargoUtil.parseXMLFileFilter(elTmp);
			hsParameterSetup.put("invert", (fInvert ? "true" : "false"));
			vres.add(hsParameterSetup);
			hsParameterSetup = null;
			elTmp = null;

		}

		vel = null;
		elTmp = null;
		hsParameterSetup = null;

		return vres;

	}

	/**
	 * Parses Cargo Connect file based order plug in setup
	 *
	 * @param elRoot Cargo Connect file based order plug in setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				xpathNamespaceSetup		Setup for xml namespaces
	 * 										(also parsed as "bucketNamespaceSetup")
	 * 				scheduleXML				Schedule setup XML
	 * 				sourceFilterElement		Filter setup for what files should be included
	 * 				sourceFolder			User defined source folder
	 * 				fileEncoding			File encoding for read/write
	 * 				bucketSetupElement		Bucket setup for files
	 */
	public static Map<String, Object> parseOrderXMLFileSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;
		String strTmp = null;

		try {

			// An xmlFileSetup child is used when present; otherwise elRoot is taken as the file
			// setup itself. The order change, remove and trigger file setups all share this
			// format.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "xmlFileSetup").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		try {

			// bucketNamespaceSetup is read only when reading xpathNamespaceSetup throws. A value
			// returned without an exception is kept even if empty.
			hs.put("xpathNamespaceSetup", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("xpathNamespaceSetup").item(0)));

		} catch(Exception e) {

			try {

				hs.put("xpathNamespaceSetup", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("bucketNamespaceSetup").item(0)));

			} catch(Exception e2) {}

		}

		try {

			hs.put("scheduleXML", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("scheduleSetup").item(0)));

		} catch(Exception e) {}

		try {

			// This relative XPath matches only a direct sourceFilter child, unlike the
			// getElementsByTagName lookups here, which match at any depth.
			elTmp = (elData == null) ? null : (Element)LUtil.getXPathResult(elData, "sourceFilter", null, XPathConstants.NODE);

			if(elTmp != null) {

				hs.put("sourceFilterElement", elTmp);

			}

		} catch(Exception e) {}

		hs.put("sourceFolder", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("sourceFolder").item(0)));

		// fileEncoding is an attribute of the setup element, not a child element. A null result is
		// stored as "".
		strTmp= (elData == null) ? "" : LUtil.getNodeAttribute(elData, "fileEncoding");

		hs.put("fileEncoding", (strTmp == null) ? "" : strTmp);

		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("bucketSetup").item(0));

		if(elTmp != null) {

			hs.put("bucketSetupElement", elTmp);

		}

		elData = null;
		elTmp = null;
		strTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production action setup
	 *
	 * @param elRoot Cargo Connect production action setup XML root element
	 *
	 * @return Parsed element mapping
	 * 				actionSetElement		ActionSet XML root element (specific actions for production)
	 *
	 * @throws XPathExpressionException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> parseProductionActionSetup(Element elRoot) throws XPathExpressionException, IllegalArgumentException {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		// There is no catch here, so XPath failures reach the caller. The path is relative, so
		// elRoot must be the parent of connectProductionActionSetup, not that element itself.
		Element elTmp = null;

		// Only the first element of the action set is used
		elTmp = (Element)LUtil.getXPathResult(elRoot, "connectProductionActionSetup/actionSet/*[1]", null, XPathConstants.NODE);

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}

		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production digital production setup
	 *
	 * @param elRoot Cargo Connect production digital production setup root element
	 * 
	 * @return Parsed element mapping (DestinationModel objects)
	 * 				destination.doc									Server doc data folder output setup
	 * 				destination.readyDocument						Server ready document data folder
	 * 																output setup
	 * 				destination.jobDnD								Server DnD output destination setup
	 */
	public static Map<String, Object> parseProductionDigitalProdSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		DestinationModel destTmp = null;

		try {

			// A productionDigitalProdSetup child is used when present; otherwise elRoot is taken
			// as that setup. Each destination is the first child of its container. A missing or
			// unparseable container leaves its key out.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "productionDigitalProdSetup").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		try {

			destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverDoc/*[1]", null, XPathConstants.NODE));

		} catch(Exception e) {}

		if(destTmp != null) {

			hs.put("destination.doc", destTmp);

		}

		try {

			// Resetting destTmp in the catch keeps the doc destination from being stored again
			// under this key.
			destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverPathProductionReady/*[1]", null, XPathConstants.NODE));

		} catch(Exception e) {destTmp = null;}

		if(destTmp != null) {

			hs.put("destination.readyDocument", destTmp);

		}

		try {

			destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverJobDnD/*[1]", null, XPathConstants.NODE));

		} catch(Exception e) {destTmp = null;}

		if(destTmp != null) {

			hs.put("destination.jobDnD", destTmp);

		}

		elData = null;
		destTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production digital size setup
	 *
	 * @param elRoot Cargo Connect production digital size setup XML root element
	 * 
	 * @return Parsed element mapping
	 * 				filteredSizeSetup			Size setup XML (if received)
	 * 				defaultFormatID				Default format for size on creation
	 * 				defaultDensityList			Default list of densities
	 * 				defaultWidth				Default width of item
	 * 				defaultHeight				Default height of item
	 * 				defaultIMSetupDensity1		Default intermediate setup for density 1
	 * 				defaultIMSetupDensity1_5	Default intermediate setup for density 1.5
	 * 				defaultIMSetupDensity2		Default intermediate setup for density 2
	 */
	public static Map<String, Object> parseProductionDigitalSizeSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elSetup = null;
		Element elData = null;
		
		try {

			// elSetup is filteredSizeSetup itself and carries the default attributes. elData is
			// its first child element, stored as the size setup.
			elSetup = (Element)LUtil.getXPathResult(elRoot, "./filteredSizeSetup", null, XPathConstants.NODE);
			elData = (Element)LUtil.getXPathResult(elRoot, "./filteredSizeSetup/*[1]", null, XPathConstants.NODE);

		} catch(Exception e) {}

		// Defaults are read only when filteredSizeSetup has a first child element; otherwise the
		// map stays empty. Element.getAttribute returns "" for a missing attribute, so the string
		// defaults are never null.
		if(elData != null) {

			hs.put("filteredSizeSetup", elData);
			hs.put("defaultFormatID", elSetup.getAttribute("defaultFormatID"));
			List<Double> lst = new ArrayList<Double>();
			// defaultDensityList is split on ";" and each part parsed as a double, e.g. "1;1.5;2"
			// gives [1.0, 1.5, 2.0]. A part that is not a number throws NumberFormatException out
			// of this method.
			for(String strD : LUtil.separate(elSetup.getAttribute("defaultDensityList"), ";", true)) {

				lst.add(Double.parseDouble(strD));

			}
			hs.put("defaultDensityList", lst);
			hs.put("defaultWidth", elSetup.getAttribute("defaultWidth"));
			hs.put("defaultHeight", elSetup.getAttribute("defaultHeight"));
			hs.put("defaultIMSetupDensity1", elSetup.getAttribute("defaultIM1"));
			hs.put("defaultIMSetupDensity1_5", elSetup.getAttribute("defaultIM1_5"));
			hs.put("defaultIMSetupDensity2", elSetup.getAttribute("defaultIM2"));

		}

		elSetup = null;
		elData = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production misc setup
	 *
	 * @param elRoot Cargo Connect production misc root element
	 * 
	 * @return Parsed element mapping
	 * 				pathMapping				Path mapping setup (to be parsed further
	 * 										with parseConnectProductionMapping)
	 */
	public static Map<String, Object> parseProductionMiscSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;

		try {

			// A productionMiscSetup child is used when present; otherwise elRoot is taken as the
			// misc setup.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "productionMiscSetup").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		try {

			if(elData != null) {

				// The first pathMapping at any depth is stored as a raw node, to be read by
				// parseConnectProductionMapping. Failures are swallowed.
				hs.put("pathMapping", elData.getElementsByTagName("pathMapping").item(0));

			}

		} catch(Exception e) {}

		elData = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production open close setup
	 *
	 * @param elRoot Cargo Connect production open close setup XML root element
	 * 
	 * @return Parsed element mapping
	 * 				actionSetOpenElement			Action set for opening Connect Production palette
	 * 				actionSetCloseElement			Action set for closing Connect Production palette
	 * 				actionSetSaveElement			Action set for saving Connect Production palette
	 */
	public static Map<String, Object> parseProductionOpenCloseSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elTmp = null;

		// One try covers all three lookups, so a failure on the open set skips the close and save
		// sets. The failure is logged at SEVERE and the partial map returned.
		try {

			elTmp = (Element)LUtil.getXPathResult(elRoot, "./actionSetOpen/*[1]", null, XPathConstants.NODE);

			if(elTmp != null) {

				hs.put("actionSetOpenElement", elTmp);

			}

			elTmp = (Element)LUtil.getXPathResult(elRoot, "./actionSetClose/*[1]", null, XPathConstants.NODE);

			if(elTmp != null) {

				hs.put("actionSetCloseElement", elTmp);

			}

			elTmp = (Element)LUtil.getXPathResult(elRoot, "./actionSetSave/*[1]", null, XPathConstants.NODE);

			if(elTmp != null) {

				hs.put("actionSetSaveElement", elTmp);

			}

		} catch(Exception e) {

			if(LUtil.isLogging(Level.SEVERE)) {

				LUtil.log(Level.SEVERE, "Could not parse Cargo Connect production open/close setup", e);

			}

		}

		elTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production other palettes setup
	 *
	 * @param elRoot Cargo Connect production other palettes root element
	 * 
	 * @return Parsed element mapping
	 * 				paletteList				List of ConnectProductionPalette objects 
	 */
	public static Map<String, Object> parseProductionOtherPalettesSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		NodeList lstPalette = null;
		List<ConnectProductionPalette> v= new ArrayList<ConnectProductionPalette>();
		ConnectProductionPalette paletteTmp = null;

		elData = elRoot;

		if(elData != null) {

			// paletteItem elements are matched at any depth below elRoot.
			lstPalette = (elData == null) ? null : elData.getElementsByTagName("paletteItem");

			for(int i=0, iM=(lstPalette == null) ? 0 : lstPalette.getLength(); i<iM; i++) {

				paletteTmp = new ConnectProductionPalette(-1, UUID.randomUUID().toString());

				try {

					// The first systemData element under each paletteItem is parsed. If parsing
					// fails or the result is not a ConnectProductionPalette, the exception is
					// printed and the item skipped. The list can therefore be shorter than the
					// number of paletteItem elements.
					paletteTmp = (ConnectProductionPalette) SystemData.parse(
																(Element)((Element)lstPalette.item(i)).getElementsByTagName("systemData").item(0));

				} catch(Exception e) {

					paletteTmp = null;
					e.printStackTrace();

				}

				if(paletteTmp != null) {

					v.add(paletteTmp);

				}

			}

		}

		// paletteList is always present, empty for a null root.
		hs.put("paletteList", v);

		elData = null;
		lstPalette = null;
		v = null;
		paletteTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production print production setup.
	 * 
	 * <br><br>
	 * Note! Works against 'productionPrintProdSetup', 'productionMiscSetup' and then
	 * considers that elRoot is 'productionPrintProdSetup'.
	 *
	 * @param elRoot Cargo Connect production print production setup root element
	 * 
	 * @return Parsed element mapping (DestinationModel objects)
	 * 				width									Print width
	 * 				height									Print height
	 * 				destination.doc							Server doc data folder output setup
	 * 				destination.readyDocument				Server ready document data folder
	 * 														output setup
	 * 				destination.proofDocument				Server proof document data folder output
	 * 														setup
	 * 				destination.jobDnD						Server DnD output destination setup
	 */
	public static Map<String, Object> parseProductionPrintProdSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		String strTmp = null;
		DestinationModel destTmp = null;
		int iIndexSlash = -1;

		try {

			// Lookup order is a productionPrintProdSetup child, then a productionMiscSetup child,
			// then elRoot itself.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "productionPrintProdSetup").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			try {

				elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "productionMiscSetup").item(0));

			} catch(Exception e) {}

		}

		if(elData == null) {

			elData = elRoot;

		}

		// width and height are the first matching elements at any depth below the chosen setup
		// element.
		hs.put("width", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("width").item(0)));
		hs.put("height", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("height").item(0)));

		strTmp = null;


		// serverPathDoc
		try {strTmp = (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("serverPathDoc").item(0));} catch(Exception e) {}

		// A non-empty serverPathDoc string takes precedence over the structured serverDoc
		// destination. It is split at the last "/": "/jobs/out/file.indd" gives root folder
		// "/jobs/out" and file name "file.indd". "out" gives root "out" and file "". "/jobs/out/"
		// gives root "/jobs/out" and file "".
		if(strTmp != null && strTmp.length() > 0) {

			iIndexSlash = strTmp.lastIndexOf("/");
			destTmp = new DestinationModel();
			destTmp.setRootFolder((iIndexSlash == -1) ? strTmp : strTmp.substring(0, iIndexSlash));
			destTmp.setRoutingFolder("");
			destTmp.setFileName((iIndexSlash == -1) ? "" : strTmp.substring(iIndexSlash+1));

		} else {

			try {destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverDoc/*[1]", null, XPathConstants.NODE));} catch(Exception e) {}

		}

		if(destTmp != null) {

			hs.put("destination.doc", destTmp);

		}


		// serverPathPDF
		strTmp = null;

		try {strTmp = (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("serverPathPDF").item(0));} catch(Exception e) {}

		if(strTmp != null && strTmp.length() > 0) {

			iIndexSlash = strTmp.lastIndexOf("/");
			destTmp = new DestinationModel();
			destTmp.setRootFolder((iIndexSlash == -1) ? strTmp : strTmp.substring(0, iIndexSlash));
			destTmp.setRoutingFolder("");
			destTmp.setFileName((iIndexSlash == -1) ? "" : strTmp.substring(iIndexSlash+1));

		} else {

			// Resetting destTmp in the catch keeps the destination from the previous block from
			// being stored under this key when the lookup fails.
			try {destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverReadyPDF/*[1]", null, XPathConstants.NODE));} catch(Exception e) {destTmp = null;}

		}

		if(destTmp != null) {

			hs.put("destination.readyDocument", destTmp);

		}


		// serverPathProofPDF
		strTmp = null;

		try {strTmp = (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("serverPathProofPDF").item(0));} catch(Exception e) {}

		if(strTmp != null && strTmp.length() > 0) {

			iIndexSlash = strTmp.lastIndexOf("/");
			destTmp = new DestinationModel();
			destTmp.setRootFolder((iIndexSlash == -1) ? strTmp : strTmp.substring(0, iIndexSlash));
			destTmp.setRoutingFolder("");
			destTmp.setFileName((iIndexSlash == -1) ? "" : strTmp.substring(iIndexSlash+1));

		} else {

			try {destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverProofPDF/*[1]", null, XPathConstants.NODE));} catch(Exception e) {destTmp = null;}

		}

		if(destTmp != null) {

			hs.put("destination.proofDocument", destTmp);

		}


		// serverPathJobDnD
		strTmp = null;

		try {strTmp = (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("serverPathJobDnD").item(0));} catch(Exception e) {}

		if(strTmp != null && strTmp.length() > 0) {

			iIndexSlash = strTmp.lastIndexOf("/");
			destTmp = new DestinationModel();
			destTmp.setRootFolder((iIndexSlash == -1) ? strTmp : strTmp.substring(0, iIndexSlash));
			destTmp.setRoutingFolder("");
			destTmp.setFileName((iIndexSlash == -1) ? "" : strTmp.substring(iIndexSlash+1));

		} else {

			try {destTmp = DestinationModel.parseDestination((Element)LUtil.getXPathResult(elData, "./serverJobDnD/*[1]", null, XPathConstants.NODE));} catch(Exception e) {destTmp = null;}

		}

		if(destTmp != null) {

			hs.put("destination.jobDnD", destTmp);

		}

		elData = null;
		strTmp = null;
		destTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect proof setup e.g. coming from 'proofData'
	 *
	 * @param elRoot Cargo Connect proof setup XML root element e.g. 'proofData'
	 * 
	 * @return Parsed element mapping
	 * 				paletteTitle							Palette title
	 * 				layoutXML								Layout definition
	 * 				actionSetElement						First element of the action set
	 * 				cargoOutsideFirewall					"true" or "false" if results should be
	 * 														fetched with Cargo
	 * 				cargoOutsideFirewallDeleteDays			If results should be deleted after N days
	 * 				overrideGeneralThumbnailPreviewSetup	Whether to override general setup for
	 * 														thumbnail and preview (default is 'false')
	 * 				thumbnailSetupXML						Thumbnail setup
	 * 				previewSetupXML							Preview setup
	 */
	public static Map<String, Object> parseProductionProofSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;
		String strTmp = null;

		try {

			// A proofData child is used when present; otherwise elRoot is taken as the proof
			// setup.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "proofData").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		hs.put("paletteTitle", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("paletteTitle").item(0)));

		hs.put("layoutXML", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("proofLayout").item(0)));


		// cargoOutsideFirewall
		strTmp = null;

		// cargoOutsideFirewall is read from a direct child. The key is stored only when the lookup
		// neither throws nor returns null.
		try {strTmp = (String)LUtil.getXPathResult(elData, "cargoOutsideFirewall", null, XPathConstants.STRING);} catch(Exception e) {}

		if(strTmp != null) {

			hs.put("cargoOutsideFirewall", strTmp);

		}


		// cargoOutsideFirewallDeleteDays
		strTmp = null;

		try {strTmp = (String)LUtil.getXPathResult(elData, "cargoOutsideFirewallDeleteDays", null, XPathConstants.STRING);} catch(Exception e) {}

		if(strTmp != null) {

			hs.put("cargoOutsideFirewallDeleteDays", strTmp);

		}


		// actionSetElement
		elTmp = null;

		try {

			// A failure here is ignored and leaves actionSetElement out.
			elTmp = (Element)LUtil.getXPathResult(elData, "./actionSet/*[1]", null, XPathConstants.NODE);

		} catch (XPathExpressionException | IllegalArgumentException e) {

		}

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}


		// thumbnail/preview
		strTmp= null;

		try {

			strTmp = (String)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/@overrideGeneral", null, XPathConstants.STRING);

		} catch(Exception e) {}

		// "false" applies only when the lookup throws or returns null.
		hs.put("overrideGeneralThumbnailPreviewSetup", (strTmp == null) ? "false" : strTmp);

		strTmp = null;

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/thumbnailSetup", null, XPathConstants.NODE);
			// A missing thumbnailSetup yields "" either way, whether getNodeValue returns null or
			// the lookup throws.
			strTmp = LUtil.getNodeValue(elTmp);

		} catch(Exception e) {}

		hs.put("thumbnailSetupXML", ((strTmp == null) ? "" : strTmp));

		strTmp = null;

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/previewSetup", null, XPathConstants.NODE);
			strTmp = LUtil.getNodeValue(elTmp);

		} catch(Exception e) {}

		hs.put("previewSetupXML", ((strTmp == null) ? "" : strTmp));

		elData = null;
		elTmp = null;
		strTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production save as ready setup e.g. coming from 'saveAsReadyData'
	 *
	 * @param elRoot Cargo Connect save as ready setup XML root element e.g. 'saveAsReadyData'
	 * 
	 * @return Parsed element mapping
	 * 				menuTitle								Menu title
	 * 				layoutXML								Layout definition
	 * 				actionSetElement						First element of the action set
	 * 				cargoOutsideFirewall					"true" or "false" if results should be
	 * 														fetched with Cargo
	 * 				cargoOutsideFirewallDeleteDays			If results should be deleted after N days
	 * 				overrideGeneralThumbnailPreviewSetup	Whether to override general setup for
	 * 														thumbnail and preview (default is 'false')
	 * 				thumbnailSetupXML						Thumbnail setup
	 * 				previewSetupXML							Preview setup
	 */
	public static Map<String, Object> parseProductionSaveAsReadySetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;
		String strTmp = null;

		try {

			// Same rules as parseProductionProofSetup, read from a saveAsReadyData child or
			// elRoot. Only the title and layout element names differ.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "saveAsReadyData").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}

		hs.put("menuTitle", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("menuTitle").item(0)));

		hs.put("layoutXML", (elData == null) ? "" : LUtil.getNodeValue(elData.getElementsByTagName("saveAsReadyLayout").item(0)));


		// cargoOutsideFirewall
		strTmp = null;

		try {strTmp = (String)LUtil.getXPathResult(elData, "cargoOutsideFirewall", null, XPathConstants.STRING);} catch(Exception e) {}

		if(strTmp != null) {

			hs.put("cargoOutsideFirewall", strTmp);

		}


		// cargoOutsideFirewallDeleteDays
		strTmp = null;

		try {strTmp = (String)LUtil.getXPathResult(elData, "cargoOutsideFirewallDeleteDays", null, XPathConstants.STRING);} catch(Exception e) {}

		if(strTmp != null) {

			hs.put("cargoOutsideFirewallDeleteDays", strTmp);

		}


		// actionSetElement
		elTmp = null;

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "./actionSet/*[1]", null, XPathConstants.NODE);

		} catch (XPathExpressionException | IllegalArgumentException e) {

		}

		if(elTmp != null) {

			hs.put("actionSetElement", elTmp);

		}


		// thumbnail/preview
		strTmp= null;

		try {

			strTmp = (String)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/@overrideGeneral", null, XPathConstants.STRING);

		} catch(Exception e) {}

		// "false" applies only when the lookup throws or returns null.
		hs.put("overrideGeneralThumbnailPreviewSetup", (strTmp == null) ? "false" : strTmp);

		strTmp = null;

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/thumbnailSetup", null, XPathConstants.NODE);
			strTmp = LUtil.getNodeValue(elTmp);

		} catch(Exception e) {}

		hs.put("thumbnailSetupXML", ((strTmp == null) ? "" : strTmp));

		strTmp = null;

		try {

			elTmp = (Element)LUtil.getXPathResult(elData, "thumbnailPreviewSetup/previewSetup", null, XPathConstants.NODE);
			strTmp = LUtil.getNodeValue(elTmp);

		} catch(Exception e) {}

		hs.put("previewSetupXML", ((strTmp == null) ? "" : strTmp));

		elData = null;
		elTmp = null;
		strTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production secondary search palette list setup
	 *
	 * <br>
	 * Note! This method is only meant to parse a list of search palette setups.
	 * For specific search palette setups, use parseProductionSearchSetup
	 * 
	 * @param elRoot Cargo Connect secondary search palette list root element
	 * 
	 * @return Parsed element mapping
	 * 				searchList			List of search elements (Element)
	 */
	public static Map<String, Object> parseProductionSearchListSetup(Element elRoot) {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		NodeList lstSearch = null;
		List<Element> v = new ArrayList<Element>();

		if(elRoot != null) {

			try {

				// Only direct searchResultSetup children are collected. An XPath failure is
				// printed and yields an empty searchList, as does a null root.
				lstSearch = (NodeList)LUtil.getXPathResult(elRoot, "./searchResultSetup", null, XPathConstants.NODESET);

			} catch (XPathExpressionException e) {

				e.printStackTrace();

			} catch (IllegalArgumentException e) {

				e.printStackTrace();

			}

			for(int i=0, iM=(lstSearch == null) ? 0 : lstSearch.getLength(); i<iM; i++) {

				v.add((Element)lstSearch.item(i));

			}

		}

		hs.put("searchList", v);

		lstSearch = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production search setup
	 *
	 * <br><br>
	 * Note! This method is only meant to parse a single search palette.
	 * For a list of search palettes in a secondarySearchPaletteList element
	 * use method parseProductionSearchListSetup first
	 * 
	 * @param elRoot Cargo Connect production search setup element
	 * 
	 * @return Parsed element mapping
	 * 				searchID			Search ID (optional in some search listings)
	 * 				title				Search title
	 * 				searchPaletteID		ID for search palette
	 * 				resultColumnSetup	Result column setup for search result
	 * 				resultColumnElement	Element holding result column setup for search result
	 *
	 * @throws XPathExpressionException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> parseProductionSearchSetup(Element elRoot) throws XPathExpressionException, IllegalArgumentException {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elTmp = null;
		String strTmp = null;

		// A search palette id selects the structure with searchPalette/resultPalette
		strTmp = (String)LUtil.getXPathResult(elRoot, "searchPalette/@id", null, XPathConstants.STRING);

		// A non-empty searchPalette/@id selects the searchPalette/resultPalette layout. Anything
		// else is read as the flat layout with title, searchItem and resultColumnSetup directly
		// under the root.
		if(strTmp != null && strTmp.length() > 0) {

			// In this layout all lookups share one try, so a failure part way leaves a partly
			// filled map and is not reported. In the flat layout, XPath exceptions propagate to
			// the caller.
			try {

				strTmp = (String)LUtil.getXPathResult(elRoot, "./@searchID", null, XPathConstants.STRING);

				if(strTmp != null && strTmp.length() > 0) {

					hs.put("searchID", strTmp);

				}

				// Structure with search palette id and result palette
				strTmp = (String)LUtil.getXPathResult(elRoot, "resultPalette/paletteTitle", null, XPathConstants.STRING);
				hs.put("title", strTmp);

				// Read again because strTmp was overwritten by searchID and title.
				strTmp = (String)LUtil.getXPathResult(elRoot, "searchPalette/@id", null, XPathConstants.STRING);
				if(strTmp != null) {

					hs.put("searchPaletteID", strTmp);

				}

				elTmp = (Element)LUtil.getXPathResult(elRoot, "resultPalette/resultColumnSetup", null, XPathConstants.NODE);
				if(elTmp != null) {

					hs.put("resultColumnElement", elTmp);
					hs.put("resultColumnSetup", LUtil.getNodeValue(elTmp));

				}

			} catch(Exception e) {}

		} else {

			// Structure with title, searchItem and resultColumnSetup directly under the root
			strTmp = (String)LUtil.getXPathResult(elRoot, "./@searchID", null, XPathConstants.STRING);
			// searchID is stored only when non-empty, so entries without it never match a
			// requested ID.
			if(strTmp != null && strTmp.length() > 0) {

				hs.put("searchID", strTmp);

			}
			strTmp = (String)LUtil.getXPathResult(elRoot, "./title", null, XPathConstants.STRING);
			hs.put("title", strTmp);

			strTmp = (String)LUtil.getXPathResult(elRoot, "./searchItem/@id", null, XPathConstants.STRING);
			hs.put("searchPaletteID", strTmp);

			elTmp = (Element)LUtil.getXPathResult(elRoot, "./resultColumnSetup", null, XPathConstants.NODE);
			if(elTmp != null) {

				hs.put("resultColumnElement", elTmp);
				hs.put("resultColumnSetup", LUtil.getNodeValue(elTmp));

			}

		}

		elTmp = null;
		strTmp = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production setup
	 *
	 * @param strXML XML string for Cargo Connect production setup
	 * 
	 * @return Parsed element mapping (see parseProductionSetup(Element))
	 *
	 * @throws XPathExpressionException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> parseProductionSetup(String strXML) throws XPathExpressionException, IllegalArgumentException {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Document doc = null;

		try {

			doc = LUtil.getXMLDocument(strXML);

		} catch (IOException e) {

			e.printStackTrace();

		}

		// If the string cannot be read, the IOException is printed and null is passed on. XPath
		// exceptions from the Element overload still reach the caller.
		hs = CargoConnectUtil.parseProductionSetup((doc == null) ? null : doc.getDocumentElement());

		doc = null;

		return hs;

	}

	/**
	 * Parses Cargo Connect production setup
	 *
	 * @param elRoot Cargo Connect production setup, set as this XML root element
	 * 
	 * @return Parsed element mapping
	 * 				printProofEnabled				(Boolean value) Whether proof palette is enabled for print
	 * 				digitalProofEnabled				(Boolean value) Whether proof palette is enabled for
	 * 												digital production
	 * 				printSaveAsReadyEnabled			(Boolean value) Whether ready palette is enabled for print
	 * 				digitalSaveAsReadyEnabled		(Boolean value) Whether ready palette is enabled for
	 * 												digital production
	 * 				digitalFilter					Extra filter for digital production
	 * 				primarySearchPaletteElement		Primary search palette element
	 * 				secondarySearchPaletteListElement	Element holding secondary search palettes
	 * 				otherPalettesElement			Additional palette setups (palette items in XML)
	 * 				miscSetupElement				Misc setups for Cargo Connect settings
	 * 				printProductionSetupElement		Print production setup settings
	 * 				digitalProductionSetupElement	Digital production setup settings 
	 * 				actionElement					Action setup element
	 * 				openCloseElement				Element for Open Close
	 * 				printProofElement				Print proof setup element
	 * 				digitalSizeElement				Digital print size setup element
	 * 				digitalProofElement				Digital proof setup element
	 * 				printSaveAsReadyElement			Print save as ready setup element
	 * 				digitalSaveAsReadyElement		Digital save as ready setup element
	 * 				clientStringElement				Client string setup element
	 *
	 * @throws XPathExpressionException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> parseProductionSetup(Element elRoot) throws XPathExpressionException, IllegalArgumentException {

		Map<String, Object> hs = new ParsedElementMap<String, Object>();
		Element elData = null;
		Element elTmp = null;
		String strTmp = null;

		try {

			// A connectProduction child is used when present; otherwise elRoot is taken as the
			// production setup itself.
			elData = (Element)((elRoot == null) ? null : LUtil.getChildElementsByTagName(elRoot, "connectProduction").item(0));

		} catch(Exception e) {}

		if(elData == null) {

			elData = elRoot;

		}


		// printProofEnabled
		strTmp = (String)LUtil.getXPathResult(elData, "./printProductionSetup/@proofEnabled", null, XPathConstants.STRING);
		if(strTmp == null) {

			strTmp = (String)LUtil.getXPathResult(elData, "./@proofEnabled", null, XPathConstants.STRING);

		}
		// Only the exact string "false" turns a flag off. Null, empty text, "False" or any other
		// value gives Boolean.TRUE, so every palette is enabled by default. The root-level
		// @proofEnabled is read only when the printProductionSetup lookup returns null.
		hs.put("printProofEnabled", ((strTmp != null && "false".equals(strTmp)) ? Boolean.FALSE : Boolean.TRUE));


		// digitalProofEnabled
		strTmp = (String)LUtil.getXPathResult(elData, "./digitalProductionSetup/@proofEnabled", null, XPathConstants.STRING);
		// The digital flags have no root-level fallback and read only digitalProductionSetup.
		hs.put("digitalProofEnabled", ((strTmp != null && "false".equals(strTmp)) ? Boolean.FALSE : Boolean.TRUE));


		// printSaveAsReadyEnabled
		strTmp = (String)LUtil.getXPathResult(elData, "./printProductionSetup/@saveAsReadyEnabled", null, XPathConstants.STRING);
		if(strTmp == null) {

			strTmp = (String)LUtil.getXPathResult(elData, "./@saveAsReadyEnabled", null, XPathConstants.STRING);

		}
		hs.put("printSaveAsReadyEnabled", ((strTmp != null && "false".equals(strTmp)) ? Boolean.FALSE : Boolean.TRUE));


		// digitalSaveAsReadyEnabled
		strTmp = (String)LUtil.getXPathResult(elData, "./digitalProductionSetup/@saveAsReadyEnabled", null, XPathConstants.STRING);
		hs.put("digitalSaveAsReadyEnabled", ((strTmp != null && "false".equals(strTmp)) ? Boolean.FALSE : Boolean.TRUE));


		// digitalFilter
		strTmp = (String)LUtil.getXPathResult(elData, "./digitalFilter", null, XPathConstants.STRING);
		hs.put("digitalFilter", (strTmp == null) ? "" : strTmp);


		// Search setups
		elTmp = (Element)LUtil.getXPathResult(elData, "./primarySearchPalette/*[1]", null, XPathConstants.NODE);
		// When primarySearchPalette has no child element, elRoot itself is stored, not the
		// connectProduction element. getProductionSearchSetupWidthSearchID then parses that whole
		// root as the primary search setup.
		hs.put("primarySearchPaletteElement", (elTmp == null) ? elRoot : elTmp);

		elTmp = (Element)LUtil.getXPathResult(elData, "./secondarySearchPaletteList/*[1]", null, XPathConstants.NODE);
		if(elTmp != null) {

			hs.put("secondarySearchPaletteListElement", elTmp);

		}


		// other palettes
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("otherPalettes").item(0));

		if(elTmp != null) {

			hs.put("otherPalettesElement", elTmp);

		}


		// miscSetup
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("miscSetup").item(0));

		if(elTmp != null) {

			hs.put("miscSetupElement", elTmp);

		}


		// printProductionSetup
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("printProductionSetup").item(0));

		if(elTmp != null) {

			hs.put("printProductionSetupElement", elTmp);

		} else if(hs.get("miscSetupElement") != null) {

			// Without a printProductionSetup anywhere below, the misc setup element doubles as the
			// print production setup. This relies on miscSetupElement being stored before this
			// step.
			hs.put("printProductionSetupElement", hs.get("miscSetupElement"));

		}


		// digitalProductionSetup
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("digitalProductionSetup").item(0));

		if(elTmp != null) {

			hs.put("digitalProductionSetupElement", elTmp);

		}


		// Open/close setup
		elTmp = (Element)LUtil.getXPathResult(elData, "./openCloseSetup/*[1]", null, XPathConstants.NODE);

		if(elTmp != null) {

			hs.put("openCloseElement", elTmp);

		}


		// Proof setups (for print and digital prod)
		elTmp = (Element)LUtil.getXPathResult(elData, "./printProductionSetup/proofSetup", null, XPathConstants.NODE); // New way
		// The direct printProductionSetup/proofSetup path is tried first. The fallback takes the
		// first proofSetup at any depth in document order, which can also be one under
		// digitalProductionSetup.
		if(elTmp == null) {

			elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("proofSetup").item(0));// Old way

		}
		if(elTmp != null) {

			hs.put("printProofElement", elTmp);

		}

		// sizeSetup is read only under digitalProductionSetup and has no fallback.
		elTmp = (Element)LUtil.getXPathResult(elData, "./digitalProductionSetup/sizeSetup", null, XPathConstants.NODE);// For digital prod only
		if(elTmp != null) {

			hs.put("digitalSizeElement", elTmp);

		}

		elTmp = (Element)LUtil.getXPathResult(elData, "./digitalProductionSetup/proofSetup", null, XPathConstants.NODE);// For digital prod only
		if(elTmp != null) {

			hs.put("digitalProofElement", elTmp);

		}


		// Other setups (for print and digital prod)
		elTmp = (Element)LUtil.getXPathResult(elData, "./printProductionSetup/saveAsReadySetup", null, XPathConstants.NODE); // New way
		// Same two-step lookup as for proofSetup, with the same any-depth fallback.
		if(elTmp == null) {

			elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("saveAsReadySetup").item(0));// Old way

		}
		if(elTmp != null) {

			hs.put("printSaveAsReadyElement", elTmp);

		}

		elTmp = (Element)LUtil.getXPathResult(elData, "./digitalProductionSetup/saveAsReadySetup", null, XPathConstants.NODE);// For digital prod only
		if(elTmp != null) {

			hs.put("digitalSaveAsReadyElement", elTmp);

		}


		// Action element
		elTmp = (Element)LUtil.getXPathResult(elData, "actionSetup", null, XPathConstants.NODE);

		if(elTmp != null) {

			hs.put("actionElement", elTmp);

		}


		// Client strings
		elTmp = (Element)((elData == null) ? null : elData.getElementsByTagName("clientStringSetup").item(0));

		if(elTmp != null) {

			hs.put("clientStringElement", elTmp);

		}

		elData = null;
		elTmp = null;
		strTmp = null;

		return hs;

	}

	/**
	 * Returns a parsed Cargo Connect search setup based on a search ID
	 *
	 * <br><br>
	 * Note! The primary search setup is returned if no searchID is provided
	 *
	 * @param hsSetupProd Production setup
	 * @param strSearchID Connect search ID of search setup
	 * 
	 * @return Parsed search setup (see parseProductionSearchSetup), or null if
	 * 				no secondary search setup matches the search ID
	 *
	 * @throws XPathExpressionException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> getProductionSearchSetupWidthSearchID(Map<String, Object> hsSetupProd, String strSearchID) throws XPathExpressionException, IllegalArgumentException {

		// The primary setup is always parsed first, so hsSetupProd must hold
		// primarySearchPaletteElement. It is returned when strSearchID is null or equals its
		// searchID. Otherwise the result is the first secondary setup whose searchID equals
		// strSearchID, or null when none does.
		Map<String, Object> hsSetup = null;
		Map<String, Object> hsSetupSearchList = null;
		List<Element> vSecSearchEl = null;

		// Primary one first (is set if no searchID is sent)
		hsSetup = parseProductionSearchSetup((Element)hsSetupProd.get("primarySearchPaletteElement"));

		// Secondary
		if(strSearchID != null && !strSearchID.equals(hsSetup.get("searchID"))) {

			// secondarySearchPaletteListElement holds the first child of
			// secondarySearchPaletteList. Its direct searchResultSetup children are the
			// candidates.
			hsSetupSearchList= CargoConnectUtil.parseProductionSearchListSetup((Element)hsSetupProd.get("secondarySearchPaletteListElement"));

			vSecSearchEl = (hsSetupSearchList == null) ? null : (List<Element>)hsSetupSearchList.get("searchList");
			// The primary result is dropped here, so a search ID found nowhere returns null rather
			// than the primary setup.
			hsSetup = null;

			if(vSecSearchEl != null && vSecSearchEl.size() > 0) {

				for(int i=0, iM=vSecSearchEl.size(); i<iM; i++) {

					hsSetup = parseProductionSearchSetup(vSecSearchEl.get(i));

					// A secondary setup without a searchID attribute never matches, because that
					// key is absent from its map.
					if(strSearchID.equals(hsSetup.get("searchID"))) {

						break;

					} else {

						hsSetup = null;

					}

				}

			}

		}

		hsSetupSearchList = null;
		vSecSearchEl = null;

		return hsSetup;

	}

}
