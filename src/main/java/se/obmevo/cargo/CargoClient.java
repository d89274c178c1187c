/*
 * Identifies the kinds of client that connect, each with a display value and a session timeout in
 * milliseconds. parse maps a value back to its constant, and any unknown value maps to UNKNOWN.
 */
package se.obmevo.cargo;

public enum CargoClient
{
	//Session timeout in milliseconds
	ADMIN(1000*60*90, "admin"),
	ADMIN_LIVE_PREVIEW(1000*30, "admin - live preview"),

	
	
	CONNECT(1000*60*5, "system connect"),
	/**
	 * Twelve hours works out to 1000*60*60*12 = 43,200,000 ms. That product still fits in int
	 * arithmetic before it is widened to long.
	 */
	CUSTOMER(1000*60*60*12, "customer"),
	
	DISPATCH(1000*60*90, "dispatch"),
	PRODUCTION(1000*60*90, "production"),
	SALESWATCH(1000*60*90, "saleswatch"),
	
	SERVER_PROCESS(1000*30, "server process"),
	THIRD_PARTY(1000*60*5, "third party"),
	
	UNKNOWN(1000*60*5, "unknown");
	
	private long mlSessionTimeout = 0;
	private String mstrValue = null;
	
	private CargoClient(final long lSessionTimeout, final String strValue)
	{
		mlSessionTimeout = lSessionTimeout;
		
		mstrValue = strValue;
	}

	public long getSessionTimeout()
	{
		return mlSessionTimeout;
	}
	
	public String getValue()
	{
		return mstrValue;
	}
	
	public static CargoClient parse(final String strClientValue)
	{
		for(final CargoClient data: values())
		{
			// The comparison is exact and case-sensitive, so a null or mismatched value returns
			// UNKNOWN. Because toString returns the same value, parse(c.toString()) always gives
			// back c.
			if(data.getValue().equals(strClientValue)) 
				return data;
		}
		
		return CargoClient.UNKNOWN;
	}
	
	@Override
	public String toString()
	{
		return getValue();
	}
}
