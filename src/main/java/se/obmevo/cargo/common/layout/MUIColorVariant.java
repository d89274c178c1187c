package se.obmevo.cargo.common.layout;

/**
 * Color variants, each held as a lower-case string value.
 */
public enum MUIColorVariant {
	DEFAULT("default"),
	ERROR("error"),
	INFO("info"),
	INHERIT("inherit"),
	PRIMARY("primary"),
	SECONDARY("secondary"),
	SUCCESS("success"),
	WARNING("warning");

	private String mstrValue;

	/**
	 * Creates a new instance
	 */
	private MUIColorVariant(String strValue) {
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
	 * @return The value, by default {@link #DEFAULT}
	 */
	public static MUIColorVariant parse(String str) {
		// Matching ignores case. A null or unknown string gives DEFAULT.
		for (MUIColorVariant data : values()) {
			if (data.getValue().equalsIgnoreCase(str)) {
				return data;
			}
		}

		return MUIColorVariant.DEFAULT;
	}
}
