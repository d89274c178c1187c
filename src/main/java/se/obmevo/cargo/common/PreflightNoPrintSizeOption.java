package se.obmevo.cargo.common;

/**
 * What preflight does when a file has no print size; parse ignores case and returns
 * IGNORE_PREFLIGHT for unknown or null text.
 */
public enum PreflightNoPrintSizeOption
{
	IGNORE_PREFLIGHT("ignore"), PREFLIGHT_FAIL("fail"), USE_PRINT_SIZE("use");

	private String mstrValue;

	private PreflightNoPrintSizeOption(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightNoPrintSizeOption parse(String str)
	{
		for (PreflightNoPrintSizeOption data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return IGNORE_PREFLIGHT;
	}
}
