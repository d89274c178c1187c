/*
 * Maps connection-type text to enum constants. parse matches the text case-insensitively, and
 * falls back to CLASSIC for unmatched input and for null, since equalsIgnoreCase(null) is false.
 */
package se.obmevo.cargo.connect;

public enum CargoConnectType
{
	CLASSIC		("classic"),
	CROSSAD		("crossad"),
	NONE		("none");
	
	private String mstrValue = "";
	
	private CargoConnectType(String strValue)
	{
        this.mstrValue = strValue;
    }
	 
    public String getValue()
    {
        return mstrValue;
    }
    
    
    public static CargoConnectType parse(String strValue)
    {
        
        for (CargoConnectType type : values())
        {
            if (type.getValue().equalsIgnoreCase(strValue))
            {
                return type;
        	}
        }

        return CLASSIC;
    }
}
