package se.obmevo.cargo.common;

/**
 * Units a preflight comparison can use, keyed by their symbols; parse ignores case and returns
 * NONE when nothing matches.
 */
public enum PreflightComparisonUnit
{
	GB("GB"), KB("KB"), KBPS("KBps"), MB("MB"), MBPS("MBps"), MM("mm"), NONE(""), PPI("ppi"), PIXELS("px");

	private String mstrValue;

	private PreflightComparisonUnit(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightComparisonUnit parse(String str)
	{
		for (PreflightComparisonUnit data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return NONE;
	}
}
