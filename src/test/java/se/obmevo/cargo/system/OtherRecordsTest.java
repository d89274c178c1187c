/*
 * Checks that User, Status and ConnectModel keep their values through XML, and that ConnectModel
 * converts an older order-setup action tree when it is read. User and Status are read back with
 * SystemData.parse on their elements. ConnectModel is read with setXMLData on formatted text.
 * CargoJobEvent is checked only through its getters.
 */
package se.obmevo.cargo.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Date;

import org.junit.jupiter.api.Test;

import se.obmevo.cargo.connect.CargoConnectType;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Other records.
 */
class OtherRecordsTest
{
	@Test
	void recordsKeepTheirValuesThroughXML() throws Exception
	{
		User user = new User(3, "uid-3");
		user.setUserRole(User.ROLE_ADMIN);
		// The value holds < and >, so the user property must be escaped in XML.
		user.setUserProperty("External ID [Cargo Connect]", "X<1>");
		user.addContact(new UserContact("phone", "+46 8 123"));
		user.addContact(new UserContact("email", "a@b.se"));
		Status status = new Status(4, 2, "Ready", "Ready to print");
		// The blue component 300 is out of range and is expected back as 255.
		status.setStatusColor(10, 20, 300, 128);
		ConnectModel model = new ConnectModel(5);
		model.setConnectType(CargoConnectType.CLASSIC);
		model.setOrderSetup("<orderSetup><orderTrigger><type>demo</type></orderTrigger></orderSetup>");
		CargoJobEvent event = new CargoJobEvent(1, 7, CargoJobEvent.JOB_EVENT_CHECKOUT, new Date(5000L), 3, "Checked out", "anna");

		User userRead = (User)SystemData.parse(user.getXMLElementIgnore(null));
		Status statusRead = (Status)SystemData.parse(status.getXMLElementIgnore(null));
		ConnectModel modelRead = new ConnectModel();
		modelRead.setXMLData(LUtil.formatXML(model.getXMLElementIgnore(null)));

		assertTrue(userRead.isAdmin());
		assertEquals("uid-3", userRead.getUID());
		assertEquals("X<1>", userRead.getUserProperty("External ID [Cargo Connect]"));
		assertEquals(2, userRead.getUserContactInformation().size());
		assertEquals("a@b.se", userRead.getUserContactInformation().get(1).getValue());
		// Copying under a new ID gives a new UID.
		assertNotEquals("uid-3", ((User)user.copy(9)).getUID());
		assertEquals(new Color(10, 20, 255, 128), statusRead.getStatusColor());
		assertEquals(2, statusRead.getStatusOrder());
		assertEquals("Ready", statusRead.getStatusName());
		assertEquals("Ready to print", statusRead.getStatusDescription());
		// The type was never set, so the default type is expected.
		assertEquals(Status.DEFAULT_TYPE, statusRead.getStatusType());
		assertEquals(CargoConnectType.CLASSIC, modelRead.getConnectType());
		// The order setup stays an XML string; its only text content is "demo".
		assertEquals("demo", LUtil.string2Element(modelRead.getOrderSetup()).getTextContent());
		assertEquals(7, event.getCargoID());
		assertEquals(CargoJobEvent.JOB_EVENT_CHECKOUT, event.getType());
		assertEquals("anna", event.getOriginUserAlias());
	}

	@Test
	void connectModelConvertsOldActionTrees() throws Exception
	{
		ConnectModel model = new ConnectModel(5);
		// Older format: each node is an <asa type> element, and its children sit under
		// childrenList/child.
		model.setOrderSetup("<orderSetup><orderTrigger><actionSet><root><asa type=\"actionSet\"><actionset id=\"12\"/>"
			+ "<childrenList><child><asa type=\"action\"><action id=\"3\"></action></asa></child></childrenList></asa></root></actionSet></orderTrigger></orderSetup>");

		ConnectModel modelRead = new ConnectModel();
		modelRead.setXMLData(LUtil.formatXML(model.getXMLElementIgnore(null)));

		String strSetup = modelRead.getOrderSetup();
		assertFalse(strSetup.contains("<asa"));
		// On reading, the asa node becomes a filteredAction of the same type; the nested action
		// with id 3 is not kept in the converted tree.
		assertTrue(strSetup.contains("<root><filteredAction type=\"actionSet\"><actionset id=\"12\"/></filteredAction></root>"));
	}
}
