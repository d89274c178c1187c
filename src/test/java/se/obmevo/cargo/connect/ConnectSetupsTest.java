/*
 * Checks that the XML for Connect order setups and material reminder setups is parsed into maps.
 * parseOrderSetup returns the trigger, change and remove elements under keys ending in "Element".
 * Each of these is passed to the next parser: the trigger parser gives the type setup and action
 * set elements, and the XML file parser gives the source filter element. The action set element is
 * read by FilteredActionUtil.
 */
package se.obmevo.cargo.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import se.obmevo.cargo.FilteredActionUtil;
import se.obmevo.cargo.system.FilteredActionActionSetModel;

/**
 * Connect setups.
 */
class ConnectSetupsTest
{
	@Test
	@SuppressWarnings("unchecked")
	void orderAndReminderSetupsGiveWhatTheXMLHolds()
	{
		Map<String, Object> mapOrder = CargoConnectUtil.parseOrderSetup("<orderSetup>"
			+ "<orderTrigger><type>xmlFile</type><typeSetup><xmlFileSetup fileEncoding=\"UTF-8\"><sourceFolder>/in/orders</sourceFolder>"
			+ "<scheduleSetup><schedule every=\"5\"/></scheduleSetup>"
			+ "<sourceFilter><dynamicDataList><dynamicRow invert=\"true\"><filterType>suffix</filterType><filterValue>tmp</filterValue></dynamicRow></dynamicDataList></sourceFilter>"
			+ "</xmlFileSetup></typeSetup><actionSet><root><filteredAction type=\"actionSet\"><actionset id=\"12\"/></filteredAction></root></actionSet></orderTrigger>"
			+ "<orderChange><type>demo</type></orderChange><orderRemove><type>xmlFile</type></orderRemove></orderSetup>");

		// triggerSetupElement is the orderTrigger element; its type is read from the type child.
		Map<String, Object> mapTrigger = CargoConnectUtil.parseOrderTriggerSetup((Element)mapOrder.get("triggerSetupElement"));
		assertEquals("xmlFile", mapTrigger.get("type"));
		// The actionset element with id 12 inside a filteredAction of type actionSet is read as an
		// action set model with ID 12.
		assertEquals(12, ((FilteredActionActionSetModel)FilteredActionUtil.parseList((Element)mapTrigger.get("actionSetElement")).get(0)).getActionSetID());
		Map<String, Object> mapFile = CargoConnectUtil.parseOrderTriggerXMLFileSetup((Element)mapTrigger.get("typeSetupElement"));
		assertEquals("/in/orders", mapFile.get("sourceFolder"));
		assertEquals("UTF-8", mapFile.get("fileEncoding"));
		// The schedule setup is returned as the XML string of its inner element, not as an
		// element.
		assertEquals("<schedule every=\"5\"/>", mapFile.get("scheduleXML"));
		List<Map<String, Object>> lstFilter = CargoConnectUtil.parseOrderXMLFileFilterSetup((Element)mapFile.get("sourceFilterElement"));
		assertEquals(1, lstFilter.size());
		assertEquals("tmp", lstFilter.get(0).get("filterValue"));
		// The invert attribute of the dynamicRow comes back as the string "true", next to the
		// values of the row's child elements.
		assertEquals("true", lstFilter.get(0).get("invert"));
		assertEquals("demo", CargoConnectUtil.parseOrderChangeSetup((Element)mapOrder.get("changeSetupElement")).get("type"));
		assertEquals("xmlFile", CargoConnectUtil.parseOrderRemoveSetup((Element)mapOrder.get("removeSetupElement")).get("type"));

		// The reminders are a list under "reminders", one entry per materialReminder, in document
		// order; each gives its attribute and child text by name.
		List<MaterialReminder> lstReminder = (List<MaterialReminder>)CargoConnectUtil.parseMaterialReminderSetup("<materialReminderSetup>"
			+ "<materialReminder daysBefore=\"3\"><subject>Material missing</subject></materialReminder>"
			+ "<materialReminder daysBefore=\"1\"><subject>Last call</subject></materialReminder></materialReminderSetup>").get("reminders");
		assertEquals(2, lstReminder.size());
		assertEquals("3", lstReminder.get(0).get("daysBefore"));
		assertEquals("Last call", lstReminder.get(1).get("subject"));
		// The second reminder has no body element, so it gives null for "body".
		assertNull(lstReminder.get(1).get("body"));
	}
}
