package se.obmevo.cargo.system;

import java.io.Serializable;

/**
 * A profile: system data holding the layout of its jobs.
 */
public class Profile extends ALayoutSystemData implements Serializable
{
	static final long serialVersionUID = 1L;

	public Profile()
	{
		super();
	}

	public Profile(int iID, String strUID)
	{
		super(iID, strUID);
	}
}
