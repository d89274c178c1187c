package se.obmevo.cargo.system;

import java.io.Serializable;

/**
 * One contact of a user: its type (e.g. "phone", "email") and value.
 */
public class UserContact implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mstrType;
	private final String mstrValue;

	public UserContact(String strType, String strValue)
	{
		mstrType = strType;
		mstrValue = strValue;
	}

	public String getType()
	{
		return mstrType;
	}

	public String getValue()
	{
		return mstrValue;
	}
}
