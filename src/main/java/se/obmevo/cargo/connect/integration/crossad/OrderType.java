/*
 * Maps order-type names to enum constants, matching text case-insensitively, so "Print" parses to
 * PRINT.
 */
package se.obmevo.cargo.connect.integration.crossad;

public enum OrderType {
	BOTH("both"),
	DIGITAL ("digital"),
	PRINT ("print");
	
	private String mstrValue;
	
	OrderType(String strValue) {
		mstrValue = strValue;
	}
	
	public String getValue() {
		return mstrValue;
	}
	
	public static OrderType parse (String str) {
		for (OrderType data: values()) {
			if (data.getValue().equalsIgnoreCase(str)) {
				return data;
			}
		}
		
		// Any unmatched string, including null, falls back to BOTH instead of throwing.
		return BOTH;
	}
}
