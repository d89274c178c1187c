/*
 * Sends authenticated REST requests to the CrossAd server described by a CrossAdModel and turns
 * the replies into JSON. callJson delegates to call, which fills the endpoint's numbered path
 * placeholders and joins the model's API root, version path and endpoint path into the URL. call
 * also adds a Basic authorization header built from the model's login and password. callJson then
 * checks the status and parses the raw body as an object or an array. For MC_ORDERS it enriches
 * the result by calling itself for each advertiser's customer and for the salesman.
 */
package se.obmevo.cargo.connect.integration.crossad;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.obmevo.cargo.common.HTTPException;
import se.obmevo.core.Base64;
import se.obmevo.restapi.RESTConnection;
import se.obmevo.restapi.RESTHeader;

public class CrossAdBridge 
{	
	
	private CrossAdModel mmod;
	
	public CrossAdBridge(CrossAdModel model)
	{
		this.mmod = model;
	}


	private Map<String, Object> call(CrossAdEndPoint ep, Logger logger, JSONObject jsonBody, String... rgstrParam) throws IOException
	{
		RESTConnection	conn 	= null;
		String strAuth = getModel().getLogin() + ":" + getModel().getPassword();
		
		String strPath = ep.getPath();
		// Replace the {1}, {2}, ... placeholders in the path with the given parameters
		if (rgstrParam != null)
		{
			String strPlaceholder = null;
			int iIndex;
			// Parameter i fills placeholder {i+1}, so the first argument goes into {1} and the
			// second into {2}.
			for (int i = 0; i < rgstrParam.length; i++)
			{
				strPlaceholder = "{" + (i + 1) + "}";
				// Repeats until no copy of the placeholder remains, so every occurrence is filled.
				// For example, "/customers/{1}" with "42" becomes "/customers/42".
				for (iIndex = strPath.indexOf(strPlaceholder); iIndex >= 0; iIndex = strPath.indexOf(strPlaceholder))
				{
					strPath = strPath.substring(0, iIndex) + rgstrParam[i] + strPath.substring(iIndex + strPlaceholder.length());
				}
			}
		}
		
		if (logger != null) logger.log(Level.FINE, "CrossAd bridge calls "+getModel().getAPIRoot()+getModel().getAPIVersion().getPath()+strPath);
		
		conn = new RESTConnection(getModel().getAPIRoot()+getModel().getAPIVersion().getPath()+strPath, ep.getCallType(), null);		
		
		if (jsonBody != null)
		{
			conn.setJsonRequest(jsonBody);
		}
		// The header value is "Basic " followed by the Base64 of "login:password", encoded with
		// the platform's default charset.
		conn.addHeader(new RESTHeader("Authorization", "Basic "+Base64.encodeBytes(strAuth.getBytes())));
		
		try {
			return conn.call(5000, logger);
		} 
		catch (Exception e)
		{
			// Any failure of the connection call reaches callers as an IOException with the
			// original cause attached.
			throw new IOException("Could not call API",e);
		}
	}

	
	public Object callJson(CrossAdEndPoint ep, JSONObject jsonBody, Logger logger, String... rgstrParam) throws HTTPException, IOException 
	{
		Map<String, Object> map = call(ep, logger, jsonBody, rgstrParam);
		
		JSONObject jsonResult = null;
		JSONArray jsonResultArray = null;
		
		int iResponseCode = 0;
		try
		{
			// A missing or non-numeric code leaves 0, which then fails the 200 check below.
			iResponseCode = Integer.valueOf(map.get("response.code") + "");
		}
		catch (Exception e)
		{			
		}
		
		String strReason = map.get("response.reason") + "";
		// Only exactly 200 counts as success; the raw body, if present, travels with the
		// exception.
		if (iResponseCode != 200)
		{			
			throw new HTTPException(iResponseCode, strReason, map.containsKey("response.raw")?map.get("response.raw").toString():"");
		}
		
		if (map != null && map.containsKey("response.raw"))
		{
			try
			{
				String strT = map.get("response.raw").toString().trim();
				// A body that starts with neither "{" nor "[" leaves both results null, so the
				// method returns null.
				if (strT.startsWith("{"))
				{
					jsonResult = new JSONObject(strT);
				}
				else if (strT.startsWith("["))
				{
					jsonResultArray = new JSONArray(strT);
				}
				
				// Any exception here is swallowed. A failed customer lookup stops the loop, so
				// later advertisers get no "cargoCustomerInfo", but the order is still returned.
				if (ep == CrossAdEndPoint.MC_ORDERS)
				{
					try
					{
						JSONArray rgAdvertiser = jsonResult.getJSONArray("advertisers");
						int iM = 0, i;
						String strCustNo = null;
						JSONObject jsonCustomerInfo = null; 
						iM = rgAdvertiser.length();
						for (i = 0; i < iM; i++)
						{
							strCustNo = "" + ((JSONObject)rgAdvertiser.get(i)).getInt("custno");
							
							// Passes a null logger and body. CUSTOMER is not MC_ORDERS, so this
							// nested call does not recurse further.
							jsonCustomerInfo = (JSONObject) callJson(CrossAdEndPoint.CUSTOMER, null, null, strCustNo);
							
							((JSONObject)rgAdvertiser.get(i)).put("cargoCustomerInfo", jsonCustomerInfo);
						}
					}
					catch (Exception e) {}
					
					// A separate try, so the salesman lookup still runs when the advertiser loop
					// failed.
					try
					{
						String strSalesID = jsonResult.getString("saCode");
						
						JSONObject jsonSalesInfo = (JSONObject) callJson(CrossAdEndPoint.BASE_SALESMEN, null, null, strSalesID);
						jsonResult.put("cargoSalesmanInfo", jsonSalesInfo);
					}
					catch (Exception e) {}
				}
			}
			catch (JSONException e) 
			{
				// A malformed body is reported as an HTTPException that carries the 200 code and
				// the parser's message.
				throw new HTTPException(iResponseCode, e.getMessage(), map.containsKey("response.raw")?map.get("response.raw").toString():"");
			}
			
			return (jsonResult == null?jsonResultArray:jsonResult);
			
		} else 
		{
			// Reached on a 200 reply with no "response.raw" entry.
			throw new HTTPException(iResponseCode, "==?==", "");
		}
	}
	
	
	public CrossAdModel getModel()
	{
		return this.mmod;
	}
}
