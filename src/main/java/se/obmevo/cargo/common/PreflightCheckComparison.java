package se.obmevo.cargo.common;

/**
 * Comparison operators for preflight checks; parse ignores case and returns NONE for unknown or
 * null text.
 */
public enum PreflightCheckComparison
{
	LESS_THAN("lessThan"), MORE_THAN("moreThan"), NONE("");

	private String mstrValue;

	private PreflightCheckComparison(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightCheckComparison parse(String str)
	{
		for (PreflightCheckComparison data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return NONE;
	}
}
