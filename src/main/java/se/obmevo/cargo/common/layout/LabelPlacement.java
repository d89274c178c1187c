package se.obmevo.cargo.common.layout;

/**
 * This enum defines how a label can be placed in relation to the component
 */
public enum LabelPlacement {
	BOTTOM("bottom"),
	END("end"),
	START("start"),
	TOP("top"),
	;
	
	private String mstrValue;
	private LabelPlacement(String strValue) {
		mstrValue = strValue;
	}
	
	public String getValue() {
		return mstrValue;
	}
	
	/**
	 * Matching ignores case. Null or unknown text falls back to END.
	 */
	public static LabelPlacement parse(String str) {
		for (LabelPlacement data : LabelPlacement.values()) {
			if (data.getValue().equalsIgnoreCase(str)) {
				return data;
			}
		}
		return LabelPlacement.END;
	}
}
