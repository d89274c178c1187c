/*
 * Checks the CrossAd bridge against an HTTP server running in the test, the splitting of digital
 * and print orders into jobs, and the model's password and token handling. Before each test a
 * server starts on a free local port, and a model is pointed at it with API version V830V1 and a
 * Basic login; the server is stopped after each test. The handler answers only the paths for MC
 * order 77, customers and salesman S9, so any other path gets 404. The split tests run on literal
 * order JSON and need no server.
 */
package se.obmevo.cargo.connect.integration.crossad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import se.obmevo.cargo.common.HTTPException;

/**
 * CrossAd: the bridge against a local CrossAd server, the job split and the model.
 */
class CrossAdTest
{
	private HttpServer mserver;
	private CrossAdModel mmod;

	@BeforeEach
	void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back to build the API root.
		mserver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mserver.createContext("/", this::answer);
		mserver.start();
		mmod = new CrossAdModel();
		mmod.setAPIRoot("http://127.0.0.1:" + mserver.getAddress().getPort());
		mmod.setAPIVersion(CrossAdAPIVersion.V830V1);
		mmod.setLogin("cargo");
		// The password contains a colon, and Basic credentials are login and password joined by a
		// colon, so the header encodes "cargo:pw:1".
		mmod.setPassword("pw:1");
	}

	@AfterEach
	void stopServer()
	{
		mserver.stop(0);
	}

	// MC order 77, its customers and salesman; 401 without the right Basic login, 404 otherwise
	private void answer(HttpExchange ex) throws IOException
	{
		String strPath = ex.getRequestURI().getPath();
		String strBody = "{}";
		int iStatus = 200;
		// The Authorization header must be exactly "Basic " plus the Base64 of "cargo:pw:1";
		// otherwise every path gets 401.
		if (!("Basic " + Base64.getEncoder().encodeToString("cargo:pw:1".getBytes(StandardCharsets.UTF_8))).equals(ex.getRequestHeaders().getFirst("Authorization")))
		{
			iStatus = 401;
		}
		else if (strPath.equals("/830/v1/mc/orders/77"))
		{
			strBody = "{\"orderNumber\":77,\"saCode\":\"S9\",\"advertisers\":[{\"custno\":101},{\"custno\":102}]}";
		}
		else if (strPath.startsWith("/830/v1/customers/"))
		{
			// substring(18) drops the 18 characters of "/830/v1/customers/", leaving the customer
			// number, so /830/v1/customers/101 answers "Customer 101".
			strBody = new JSONObject().put("name", "Customer " + strPath.substring(18)).toString();
		}
		else if (strPath.equals("/830/v1/base/salesmen/S9"))
		{
			strBody = "{\"name\":\"Sally\"}";
		}
		else
		{
			iStatus = 404;
		}
		byte[] rg = strBody.getBytes(StandardCharsets.UTF_8);
		// The content length is the exact byte count of the UTF-8 body.
		ex.sendResponseHeaders(iStatus, rg.length);
		ex.getResponseBody().write(rg);
		ex.close();
	}

	@Test
	void mcOrderGetsCustomerAndSalesmanInfo() throws Exception
	{
		// One call returns order 77 with cargoCustomerInfo added to each advertiser and
		// cargoSalesmanInfo at the top, filled from the customer and salesman answers of the same
		// server.
		JSONObject json = (JSONObject)new CrossAdBridge(mmod).callJson(CrossAdEndPoint.MC_ORDERS, null, null, "77");

		assertEquals(77, json.getInt("orderNumber"));
		assertEquals("Customer 101", json.getJSONArray("advertisers").getJSONObject(0).getJSONObject("cargoCustomerInfo").getString("name"));
		assertEquals("Customer 102", json.getJSONArray("advertisers").getJSONObject(1).getJSONObject("cargoCustomerInfo").getString("name"));
		assertEquals("Sally", json.getJSONObject("cargoSalesmanInfo").getString("name"));
	}

	@Test
	void statusOtherThan200GivesHTTPException()
	{
		// The handler has no path for order 78 and answers 404, which reaches the caller as an
		// HTTPException with that status.
		HTTPException e = assertThrows(HTTPException.class, () -> new CrossAdBridge(mmod).callJson(CrossAdEndPoint.MC_ORDERS, null, null, "78"));
		assertEquals(404, e.getStatusCode());
	}

	@Test
	void digitalOrderSplitsPerAdSpace()
	{
		// line 1 has ad spaces 11 and 12; the deleted line 2 of ad space 11 is left out
		JSONObject jsonOrder = new JSONObject("{\"orderNumber\":5,"
				+ "\"onlineOrderLines\":[{\"lineId\":1,\"adspaces\":[{\"advId\":11},{\"advId\":12}]},{\"lineId\":2,\"deleted\":true,\"adspaces\":[{\"advId\":11}]}],"
				+ "\"jobs\":[{\"jobId\":\"A\",\"jobAdMaterialLines\":[{\"adspace\":{\"advId\":11}}]},{\"jobId\":\"B\",\"jobAdMaterialLines\":[{\"adspace\":{\"advId\":12}}]}]}");

		// Digital orders give one job per ad space of the order lines that are not deleted: 11 and
		// 12.
		JSONArray rgJob = CrossAdUtil.splitOrderToJobs(OrderType.DIGITAL, CrossAdAPIVersion.V830V1, jsonOrder);

		assertEquals(2, rgJob.length());
		for (int i = 0; i < 2; i++)
		{
			JSONObject jsonJob = rgJob.getJSONObject(i);
			// Each job carries its ad space ID in cargo-advId and the job whose material line
			// names that ad space: A for 11, B for 12.
			assertEquals(11 + i, jsonJob.getInt("cargo-advId"));
			assertEquals("AB".substring(i, i + 1), jsonJob.getJSONObject("cargo-job").getString("jobId"));
			// jobAdMaterialLines, and the adspaces of the order line below, become a single object
			// for the job's own ad space instead of an array.
			assertEquals(11 + i, jsonJob.getJSONObject("cargo-job").getJSONObject("jobAdMaterialLines").getJSONObject("adspace").getInt("advId"));
			assertEquals(1, jsonJob.getJSONArray("onlineOrderLines").length());
			assertEquals(1, jsonJob.getJSONArray("onlineOrderLines").getJSONObject(0).getInt("lineId"));
			assertEquals(11 + i, jsonJob.getJSONArray("onlineOrderLines").getJSONObject(0).getJSONObject("adspaces").getInt("advId"));
			assertEquals(false, jsonJob.getBoolean("cargo-deleted"));
			assertEquals(5, jsonJob.getInt("orderNumber"));
		}
	}

	@Test
	void printOrderSplitsPerJob()
	{
		JSONObject jsonOrder = new JSONObject("{\"orderNumber\":6,"
				+ "\"jobs\":[{\"jobId\":\"P1\",\"orderItems\":[{\"odId\":1}]},{\"jobId\":\"P2\",\"orderItems\":[{\"odId\":2},{\"odId\":3}]}],"
				+ "\"packageDetails\":[{\"placementDetails\":[{\"issueDateDetails\":[{\"odId\":1},{\"odId\":2}]},{\"issueDateDetails\":[{\"odId\":3}]}]}]}");

		// Print orders give one job per job entry, and the placements are cut to the issue dates
		// whose odId belongs to that job's order items.
		JSONArray rgJob = CrossAdUtil.splitOrderToJobs(OrderType.PRINT, CrossAdAPIVersion.V830V1, jsonOrder);

		assertEquals(2, rgJob.length());
		assertEquals("P1", rgJob.getJSONObject(0).getJSONObject("jobs").getString("jobId"));
		assertEquals(6, rgJob.getJSONObject(0).getInt("orderNumber"));
		// P1 has order item 1, so only the issue date with odId 1 is kept, in the first placement.
		assertEquals("[{\"issueDateDetails\":[{\"odId\":1}]}]", rgJob.getJSONObject(0).getJSONArray("packageDetails").getJSONObject(0).getJSONArray("placementDetails").toString());
		assertEquals("P2", rgJob.getJSONObject(1).getJSONObject("jobs").getString("jobId"));
		// P2 has order items 2 and 3, so it keeps odId 2 from the first placement and odId 3 from
		// the second.
		assertEquals("[{\"issueDateDetails\":[{\"odId\":2}]},{\"issueDateDetails\":[{\"odId\":3}]}]", rgJob.getJSONObject(1).getJSONArray("packageDetails").getJSONObject(0).getJSONArray("placementDetails").toString());
		// The order type BOTH gives an empty array.
		assertTrue(CrossAdUtil.splitOrderToJobs(OrderType.BOTH, CrossAdAPIVersion.V830V1, jsonOrder).isEmpty());
	}

	@Test
	void modelKeepsPasswordEncodedAndTokensInXML()
	{
		assertEquals("pw:1", mmod.getPassword());
		// The stored property is not the plain password, but getPassword gives "pw:1" back.
		assertNotEquals("pw:1", mmod.getProperty(CrossAdModel.P_PASSWORD, null));

		mmod.setTokens(Arrays.asList(new CrossAdModel.APIToken("t1", "Print", "a <b> & \"c\""), new CrossAdModel.APIToken("t2", "Web", "")));
		// The token to remove is matched on its token value alone; its name and description are
		// null.
		mmod.removeToken(new CrossAdModel.APIToken("t2", null, null));
		List<CrossAdModel.APIToken> lstToken = mmod.getTokens();

		assertEquals(1, lstToken.size());
		assertEquals("t1", lstToken.get(0).getToken());
		assertEquals("Print", lstToken.get(0).getName());
		// A description with XML special characters comes back unchanged.
		assertEquals("a <b> & \"c\"", lstToken.get(0).getDescription());
	}
}
