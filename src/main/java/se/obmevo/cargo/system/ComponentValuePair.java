package se.obmevo.cargo.system;

/**
 * The component ID and text of a component on a layout.
 */
public class ComponentValuePair
{
	private String mstrCID;
	private String mstrText;

	public ComponentValuePair(String strCID, String strText)
	{
		mstrCID = strCID;
		mstrText = strText;
	}

	public String getCID()
	{
		return mstrCID;
	}

	public String getText()
	{
		return mstrText;
	}
}
