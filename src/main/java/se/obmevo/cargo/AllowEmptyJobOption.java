/*
 * Lists the allowed settings for empty jobs, each tied to a string value. parse looks an option up
 * by that value, and toString returns the same string.
 */
package se.obmevo.cargo;

public enum AllowEmptyJobOption
{
	ALLOW("true"),
	CONDITIONAL("conditional"),
	DO_NOT_ALLOW("false"),
	DO_NOT_ALLOW_IF_FILE_SEARCH("falseIfFileSearch");
	
	private String mstrValue = null;
	
	private AllowEmptyJobOption(final String strValue)
	{
		mstrValue = strValue;
	}
	
	public String getValue()
	{
		return mstrValue;
	}
	
	public static AllowEmptyJobOption parse(final String strClientValue)
	{
		for(final AllowEmptyJobOption data: values())
		{
			// Matching is exact and case-sensitive. A null or unrecognised value matches nothing
			// and falls through to DO_NOT_ALLOW_IF_FILE_SEARCH.
			if(data.getValue().equals(strClientValue)) 
				return data;
		}
		
		return AllowEmptyJobOption.DO_NOT_ALLOW_IF_FILE_SEARCH;
	}
	
	@Override
	public String toString()
	{
		return getValue();
	}
}
