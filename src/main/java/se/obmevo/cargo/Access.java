/*
 * One access level, login required, tied to the string value getValue returns.
 */
package se.obmevo.cargo;

public enum Access
{
	LOGIN_REQUIRED("loginRequired");
	
	private String mstrValue = null;
	
	private Access(final String strValue)
	{
		mstrValue = strValue;
	}
	
	public String getValue()
	{
		return mstrValue;
	}
}
