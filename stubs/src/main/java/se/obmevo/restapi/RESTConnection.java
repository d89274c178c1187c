package se.obmevo.restapi;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * one REST call with the JDK's HTTP client.
 */

import java.io.IOException;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RESTConnection
{
	private String mstrURL;
	private RESTCallType mtype;
	private ProxySelector mproxy;
	private JSONObject mjsonRequest;
	private List<RESTHeader> mlstHeader = new ArrayList<RESTHeader>();

	/**
	 * @param proxy The proxy to use; null for none set.
	 */
	public RESTConnection(String strURL, RESTCallType type, ProxySelector proxy)
	{
		this.mstrURL = strURL;
		this.mtype = type;
		this.mproxy = proxy;
	}

	public void setJsonRequest(JSONObject json)
	{
		this.mjsonRequest = json;
	}

	public void addHeader(RESTHeader header)
	{
		mlstHeader.add(header);
	}

	/**
	 * @return "response.code" (Integer), "response.reason" (the JDK client has no reason phrase: "HTTP " and the code) and "response.raw" (the body).
	 */
	public Map<String, Object> call(int iTimeoutMs, Logger logger) throws IOException, InterruptedException
	{
		HttpClient.Builder builderClient = HttpClient.newBuilder().connectTimeout(Duration.ofMillis(iTimeoutMs));
		if (mproxy != null)
		{
			builderClient.proxy(mproxy);
		}
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(mstrURL)).timeout(Duration.ofMillis(iTimeoutMs));
		for (RESTHeader header : mlstHeader)
		{
			builder.header(header.mstrName, header.mstrValue);
		}
		if (mjsonRequest != null)
		{
			builder.header("Content-Type", "application/json; charset=UTF-8");
		}
		builder.method(mtype.name(), mjsonRequest == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(mjsonRequest.toString()));

		HttpResponse<String> resp = builderClient.build().send(builder.build(), HttpResponse.BodyHandlers.ofString());
		if (logger != null) logger.log(Level.FINE, mtype + " " + mstrURL + ": " + resp.statusCode());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("response.code", Integer.valueOf(resp.statusCode()));
		map.put("response.reason", "HTTP " + resp.statusCode());
		map.put("response.raw", resp.body());
		return map;
	}
}
