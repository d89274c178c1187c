/*
 * Checks how server messages are written and read. Client tasks are read back from their own XML.
 * A server response string is read for its result code, body, notifications and clock difference.
 * A server result is written to XML, and its client tasks are gathered from its action results.
 * The responses are built from literal XML, with a server timestamp taken from the test's own
 * clock.
 */
package se.obmevo.cargo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import se.obmevo.DestinationModel;
import se.obmevo.cargo.system.CargoActionResult;
import se.obmevo.cargo.system.CargoServerResult;

/**
 * Server messages.
 */
class ServerMessagesTest
{
	@Test
	void clientTaskSurvivesItsXML() throws Exception
	{
		ClientTask task = new ClientTask("openFile");
		task.setDestination(DestinationModel.convertToDestination(null, "/server", "jobs/7", "ad.pdf"));
		task.setProperty("mode", "edit");
		task.setProperty("page", "2");

		// Reading back toXML keeps the ID, all three parts of the destination and both properties.
		ClientTask taskRead = ClientTask.parse(task.toXML());

		assertEquals("openFile", taskRead.getID());
		assertEquals("/server", taskRead.getDestination().getRootFolder());
		assertEquals("jobs/7", taskRead.getDestination().getRoutingFolder());
		assertEquals("ad.pdf", taskRead.getDestination().getFileName());
		assertEquals("edit", taskRead.getProperty("mode", null));
		assertEquals("2", taskRead.getProperty("page", null));
	}

	@Test
	void responseGivesResultBodyNotificationsAndTimeDifference()
	{
		// The tail holds a body with a job element and three notifications: type "2", "warning"
		// and "info"; only the last one has a property list.
		String strTail = "\"/><cargoResponseBody><job id=\"7\">Ad 7</job></cargoResponseBody><notificationList>"
				+ "<notification type=\"2\"><title>Locked</title><message>Job 7 is locked</message></notification>"
				+ "<notification type=\"warning\"><title>Slow</title><message>Search took long</message></notification>"
				+ "<notification type=\"info\"><title>Saved</title><message>Job 7 saved</message>"
				+ "<propertyList><property><propertyKey>jobID</propertyKey><propertyValue>7</propertyValue></property></propertyList>"
				+ "</notification></notificationList></cargoResponse>";
		// Server clock an hour ahead, 1 ms on the way; the class is loaded first so the clock reading stays next to the response
		new CargoServerResponse("");
		// sts is now + 3600000 − 1 ms, a server an hour ahead less one millisecond.
		CargoServerResponse response = new CargoServerResponse("<cargoResponse><cargoResponseHeader result=\"3\" sts=\"".concat(Long.toString(System.currentTimeMillis() + 3600000L - 1L)).concat(strTail));

		assertEquals(3, response.getResponseResult());
		assertEquals("7", ((Element)response.getResponseBodyElement().getFirstChild()).getAttribute("id"));
		assertEquals("Ad 7", response.getResponseBodyText());
		List<CargoNotification> lstNotification = response.getResponseNotifications();
		assertEquals(3, lstNotification.size());
		// Type "2" gives a ResponseError, "warning" a ResponseWarning and "info" a
		// ResponseInformation.
		assertInstanceOf(ResponseError.class, lstNotification.get(0));
		assertInstanceOf(ResponseWarning.class, lstNotification.get(1));
		assertInstanceOf(ResponseInformation.class, lstNotification.get(2));
		assertEquals("7", lstNotification.get(2).getProperty("jobID"));
		assertEquals(List.of(lstNotification.get(0)), response.getResponseErrors());
		// The errors-and-warnings list keeps response order, error then warning; the information
		// notification is left out.
		assertEquals(List.of(lstNotification.get(0), lstNotification.get(1)), response.getResponseWarningsAndErrors());
		assertTrue(response.hasError());
		assertTrue(response.hasWarningOrError());
		// Each error is formatted as its title in an h4 element followed by its message.
		assertEquals("<h4>Locked</h4>Job 7 is locked", response.formatResponseErrors());
		// With the server ahead the difference is negative, and a gap of one hour less a
		// millisecond reads as exactly −3600000.
		assertEquals(-3600000L, response.getTimeDifference());
		// A clock 3.6 s behind is no whole hour off
		CargoServerResponse responseBehind = new CargoServerResponse("<cargoResponse><cargoResponseHeader result=\"3\" sts=\"".concat(Long.toString(System.currentTimeMillis() - 3605L)).concat("\"/></cargoResponse>"));
		// With the server 3605 ms behind, the difference is positive and at least 3605, because
		// time has passed since the timestamp was taken.
		assertTrue(responseBehind.getTimeDifference() >= 3605L);
	}

	@Test
	void otherTextIsNoResponse()
	{
		// Text without a cargoResponse root gives the result −1.
		CargoServerResponse response = new CargoServerResponse("<html><body>Gateway timeout</body></html>");

		assertEquals(-1, response.getResponseResult());
	}

	@Test
	void serverResultWritesItsXMLAndClientTasks() throws Exception
	{
		CargoServerResult result = new CargoServerResult();
		// ERROR_SESSION_NOT_FOUND is written as the error id 1002.
		result.setErrorID(CargoServerResult.ERROR_SESSION_NOT_FOUND);
		result.setMessage("Session <s1> not found");
		result.addActionResult(new CargoActionResult(List.of(new ClientTask("openFile"), new ClientTask("print")), List.of()));
		result.addActionResult(new CargoActionResult(List.of(new ClientTask("refresh")), List.of()));

		Element elTasks = result.getClientTaskXML();

		// The message is written as CDATA, so the angle brackets in "<s1>" stay literal; the
		// action results do not appear in toXML.
		assertEquals("<cargoResult>\n\t<cargoError id=\"1002\" />\n\t<cargoMessage><![CDATA[Session <s1> not found]]></cargoMessage></cargoResult>", result.toXML());
		assertEquals("clientTaskList", elTasks.getTagName());
		// getClientTaskXML gathers the tasks of every action result in order, two and then one, so
		// the third task is refresh.
		assertEquals(3, elTasks.getElementsByTagName("clientTask").getLength());
		assertEquals("refresh", ClientTask.parse((Element)elTasks.getElementsByTagName("clientTask").item(2)).getID());
	}
}
