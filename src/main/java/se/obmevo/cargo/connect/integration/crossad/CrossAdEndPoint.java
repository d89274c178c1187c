/*
 * Catalogs CrossAd endpoints. Each entry has a lookup key, a path template whose {1}, {2}
 * placeholders CrossAdBridge fills with call parameters in order, and an HTTP method.
 */
package se.obmevo.cargo.connect.integration.crossad;

import se.obmevo.restapi.RESTCallType;

public enum CrossAdEndPoint {
	
	BASE_METADATA			("base.metadata", 				"/base/metaData",						RESTCallType.GET),
	BASE_SALESMEN			("base.salesmen",				"/base/salesmen/{1}",					RESTCallType.GET),
	/**
	 * The key holds the brace text literally, so parse finds this entry only from
	 * "customers.{customerNo}" in any letter case.
	 */
	CUSTOMER				("customers.{customerNo}",		"/customers/{1}",						RESTCallType.GET),
	CUSTOMER_BASIC			("customers.{customerNo}.basic","/customers/{1}/basic",					RESTCallType.GET),
	CUSTOMERS_SEARCH_MODIFIED(	"customers.search.modified",		"/customers/search/modified",			RESTCallType.POST),
	MC_ORDERS				("mc.orders.{orderNumber}",		"/mc/orders/{1}",						RESTCallType.GET),
	MC_ORDERS_LATEST		("mc.orders.latest",			"/mc/orders/latest",					RESTCallType.POST),
	MC_ORDERS_MODIFIED		("mc.orders.modified",		"/mc/orders/modified",					RESTCallType.POST),
	PRINT_ORDERS_EXTERNAL_ORDER ("print.orders.external.{orderNumber}", 	"/print/orders/external/{1}",		RESTCallType.GET),
	PRINT_ORDERS_MODIFIED	("print.orders.modified",	"/print/orders/modified",				RESTCallType.POST);
	
	private String 			mstrValue 	= "";
	private String 			mstrPath	= "";
	private RESTCallType	mtype		= null;
	
	private CrossAdEndPoint(String strValue, String strPath, RESTCallType type)
	{
        this.mstrValue = strValue;
        this.mstrPath = strPath;
        this.mtype = type;
    }
	
	public RESTCallType getCallType()
	{
		return this.mtype;
	}
	
	public String getPath()
	{
		return this.mstrPath;
	}
	    
	public String getValue()
	{
	    return this.mstrValue;
	}
	    
	/**
	 * Matches the key case-insensitively, so "MC.ORDERS.LATEST" finds MC_ORDERS_LATEST. Unknown or
	 * null text returns null, not a default, so callers must check.
	 */
	public static CrossAdEndPoint parse(String strValue)
	{
	    for (CrossAdEndPoint data : values())
	    {
	        if (data.getValue().equalsIgnoreCase(strValue))
	        {
	            return data;
	    	}
	    }
	        
	    return null;
	}
}
