/*
 * Kinds of preflight check, each paired with a string key. parse matches keys ignoring case and
 * falls back to PREFLIGHT_CHECK_NONE, whose key is "", for unknown or null input.
 */
package se.obmevo.cargo.common;

public enum PreflightCheck
{
	PREFLIGHT_CHECK_BITRATE("preflightCheck.bitrate"), PREFLIGHT_CHECK_FILE_SIZE("preflightCheck.fileSize"), PREFLIGHT_CHECK_FORMAT_HEIGHT(
			"preflightCheck.formatHeight"), PREFLIGHT_CHECK_FORMAT_WIDTH(
					"preflightCheck.formatWidth"), PREFLIGHT_CHECK_NONE(""), PREFLIGHT_CHECK_RESOLUTION("preflightCheck.resolution");

	private String mstrValue;

	private PreflightCheck(String strValue)
	{
		this.mstrValue = strValue;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightCheck parse(String str)
	{
		for (PreflightCheck data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return PREFLIGHT_CHECK_NONE;
	}
}
