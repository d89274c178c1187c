package se.obmevo.cargo.common;

/**
 * What preflight does when a file has no resolution; parse ignores case and returns
 * IGNORE_PREFLIGHT for unknown or null text.
 */
public enum PreflightNoResolutionOption
{
	IGNORE_PREFLIGHT("ignore"), PREFLIGHT_FAIL("fail"), USE_RESOLUTION("use");

	private String mstrValue;

	private PreflightNoResolutionOption(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightNoResolutionOption parse(String str)
	{
		for (PreflightNoResolutionOption data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return IGNORE_PREFLIGHT;
	}
}
