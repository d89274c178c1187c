/*
 * Checks the bookkeeping models: sessions, server processes and database calls. It covers
 * histories that keep a bounded number of entries, times derived from other times, copying, and
 * the order that Collections.sort gives through each model's natural ordering. Each test builds
 * its models directly and asserts on their getters.
 */
package se.obmevo.cargo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Bookkeeping.
 */
class BookkeepingTest
{
	@Test
	void sessionKeepsLastActivitiesCleanupCopyAndOrder()
	{
		SessionModel session = new SessionModel("s1", CargoClient.CONNECT, null, "10.0.0.1");
		for (int i = 0; i < 30; i++)
		{
			// Thirty activities are added but only the last 25 are kept, so a0 to a4 are dropped
			// and the list starts at a5.
			session.addActivity("a" + i);
		}
		SessionModel sessionOld = new SessionModel("s0", CargoClient.ADMIN, null, "10.0.0.2");
		// Created 30 days before
		sessionOld.setProperty(SessionModel.PROP_TIME_CREATED, session.getTimeCreated() - 30L * 24 * 3600000L);

		// The copy gets its own activity list: adding "b" to it puts "b" last in the copy while
		// the original still ends with a29.
		SessionModel copy = session.copy();
		copy.addActivity("b");
		List<SessionModel> lstSession = new ArrayList<SessionModel>(Arrays.asList(session, sessionOld));
		// sessionOld was created 30 days earlier, so sorting puts it before session.
		Collections.sort(lstSession);

		assertEquals(25, session.getActivities().size());
		assertEquals("a5", session.getActivities().get(0));
		assertEquals("a29", session.getActivities().get(24));
		// The cleanup time is the latest modification time plus five minutes, 5 × 60000 = 300000
		// ms.
		assertEquals(session.getTimeLatestModified() + 5 * 60000L, session.getTimeCleanup().longValue());
		assertEquals("b", copy.getActivities().get(24));
		assertEquals("a29", session.getActivities().get(24));
		assertEquals(CargoClient.CONNECT, copy.getClient());
		assertEquals(session.getTimeCreated(), copy.getTimeCreated());
		assertEquals(List.of(sessionOld, session), lstSession);
	}

	@Test
	void serverProcessKeepsStateAndNewestHistory()
	{
		ServerProcess process = new ServerProcess("index", "Indexer", false);
		process.setProcessState(ServerProcess.STATE_RUNNING);
		List<ServerProcessLogMessage> lstLog = new ArrayList<ServerProcessLogMessage>();
		// Messages are added newest first, from m120 down to m1.
		for (int i = 120; i > 0; i--)
		{
			lstLog.add(new ServerProcessLogMessage("m" + i));
		}

		// Of the 120 messages only 100 are kept, and the latest history entry is m120, the first
		// one in the list.
		process.setShortHistory(lstLog);

		assertEquals(ServerProcess.STATE_RUNNING, process.getProcessState());
		assertEquals(100, process.getShortHistory().size());
		assertEquals("m120", process.getLatestHistory().getMessage());
	}

	@Test
	void databaseCallsGiveTimesAndOrder()
	{
		DatabaseCallDescriptionModel call = new DatabaseCallDescriptionModel();
		call.setTimeInitiated(2000L);
		call.setTimeStarted(2100L);
		call.setTimeProgress(2400L);
		DatabaseCallDescriptionModel callEarly = new DatabaseCallDescriptionModel();
		callEarly.setTimeInitiated(1000L);
		callEarly.setTimeStarted(1000L);
		callEarly.setTimeEnded(1800L);
		List<DatabaseCallDescriptionModel> lstCall = new ArrayList<DatabaseCallDescriptionModel>(Arrays.asList(call, callEarly));
		// callEarly was initiated and started at 1000, before call at 2000 and 2100, so it sorts
		// first.
		Collections.sort(lstCall);

		// A call without an end time counts from its start to its progress time, 2400 − 2100 =
		// 300; the ended call counts from start to end, 1800 − 1000 = 800.
		assertEquals(300L, call.getProcessedTime());
		assertEquals(800L, callEarly.getProcessedTime());
		// With no connection ID set, the call reports "local".
		assertEquals("local", call.getConnectionID());
		assertEquals(List.of(callEarly, call), lstCall);
	}
}
