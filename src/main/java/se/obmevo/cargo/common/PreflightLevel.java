package se.obmevo.cargo.common;

/**
 * Severity of a preflight result; parse ignores case and returns NONE for unknown or null text.
 */
public enum PreflightLevel
{
	ERROR("error"), NONE(""), WARNING("warning");

	private String mstrValue;

	private PreflightLevel(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightLevel parse(String str)
	{
		for (PreflightLevel data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return NONE;
	}
}
