package se.obmevo.cargo.common;

/**
 * Preflight categories, each with a key and a default list of file extensions. parse matches keys
 * ignoring case and returns NONE for unknown or null input.
 */
public enum PreflightType
{
	IMAGE("preflight.image", ".jpg,.jpeg,.png,.tif,.tiff"), NONE("", ""), PDF("preflight.pdf", ".pdf"), VIDEO("preflight.video",
			".avi,.flv,.mov,.mp4,.wmv");

	private String mstrValue;
	private String mstrDefaultFileTypes;

	private PreflightType(String strValue, String strDefaultFileTypes)
	{
		this.mstrValue = strValue;
		this.mstrDefaultFileTypes = strDefaultFileTypes;
	}

	/**
	 * Comma-separated extensions with leading dots, such as ".pdf"; NONE has "".
	 */
	public String getDefaultFileTypes()
	{
		return this.mstrDefaultFileTypes;
	}

	public String getValue()
	{
		return this.mstrValue;
	}

	public static PreflightType parse(String str)
	{
		for (PreflightType data : values())
		{
			if (data.getValue().equalsIgnoreCase(str))
			{
				return data;
			}
		}
		return NONE;
	}
}
