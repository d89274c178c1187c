package se.obmevo.cargo.common.layout;

@SuppressWarnings("nls")
public enum MUIStyleVariant {
	CONTAINED("contained"),
	FILLED("filled"),
	OUTLINED("outlined"),
	STANDARD("standard"),
	TEXT("text");

	private String mstrValue;

	/**
	 * Creates a new instance
	 */
	private MUIStyleVariant(String strValue) {
		mstrValue = strValue;
	}

	/**
	 * Gets the string value
	 * 
	 * @return The value
	 */
	public String getValue() {
		return mstrValue;
	}

	/**
	 * Gets the enumeration data from a string
	 * 
	 * @param str
	 *            The string
	 * @return The value, by default {@link #STANDARD}
	 */
	public static MUIStyleVariant parse(String str) {
		// Matching ignores case. A null or unknown string gives STANDARD.
		for (MUIStyleVariant data : values()) {
			if (data.getValue().equalsIgnoreCase(str)) {
				return data;
			}
		}

		return MUIStyleVariant.STANDARD;
	}
}
