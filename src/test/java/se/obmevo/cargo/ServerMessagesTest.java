package se.obmevo.cargo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import se.obmevo.DestinationModel;

/**
 * J11 server messages.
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

		ClientTask taskRead = ClientTask.parse(task.toXML());

		assertEquals("openFile", taskRead.getID());
		assertEquals("/server", taskRead.getDestination().getRootFolder());
		assertEquals("jobs/7", taskRead.getDestination().getRoutingFolder());
		assertEquals("ad.pdf", taskRead.getDestination().getFileName());
		assertEquals("edit", taskRead.getProperty("mode", null));
		assertEquals("2", taskRead.getProperty("page", null));
	}
}
