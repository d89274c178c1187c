package se.obmevo.restapi;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * one request header of a REST call.
 */

public class RESTHeader
{
	final String mstrName;
	final String mstrValue;

	public RESTHeader(String strName, String strValue)
	{
		this.mstrName = strName;
		this.mstrValue = strValue;
	}
}
