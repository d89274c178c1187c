/*
 * Lists the CrossAd API versions. Each pairs the text stored in settings with the URL path segment
 * that CrossAdBridge places between the API root and an endpoint path.
 */
package se.obmevo.cargo.connect.integration.crossad;

public enum CrossAdAPIVersion
{
	V820V1				("820v1"			,"/820/v1"),
	V830V1				("830v1"			,"/830/v1"),
	NONE				("",					"");
	
	private String mstrValue = "";
	private String mstrPath = "";

	private CrossAdAPIVersion(String strValue, String strPath)
	{
        this.mstrValue = strValue;
        this.mstrPath = strPath;
    }
	
	public String getPath()
	{
		return this.mstrPath;
	}
	
    public String getValue()
    {
        return this.mstrValue;
    }
    
    public static CrossAdAPIVersion parse(String strValue)
    {
    	for (CrossAdAPIVersion apiversion : values())
        {
            if (apiversion.getValue().equalsIgnoreCase(strValue))
            {
                return apiversion;
        	}
        }
        
        // Unmatched or null text yields NONE, whose empty path makes request URLs just the root
        // plus the endpoint path.
        return NONE;
    }
}
