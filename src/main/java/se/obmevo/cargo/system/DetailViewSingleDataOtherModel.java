/*
 * Single-data detail entry holding a plain string value instead of metadata, named in the tree
 * after that value.
 */
package se.obmevo.cargo.system;

public class DetailViewSingleDataOtherModel extends
		ADetailViewSingleDataModel {

	static final long serialVersionUID = 1L;

	public static final String PROP_VALUE = "value";

	public DetailViewSingleDataOtherModel() {
		super();
	}

	public DetailViewSingleDataOtherModel(String strLabel,
			String strValue, boolean fMultiLine, int iMaxLineCount,
			boolean fDisplayAsLink, boolean fEnableQuickView) {
		// Passes false for editable, so an entry built through this constructor is never editable.
		super(strLabel, false, fMultiLine, iMaxLineCount, fDisplayAsLink,
				fEnableQuickView);
		setValueString(strValue);
	}

	@Override
	public String getName() {
		return "Single data - " + getValueString();
	}

	public String getValueString() {
		// Defaults to empty, which gives the name "Single data - ".
		return (String) getProperty(PROP_VALUE, "");
	}

	public void setValueString(String strValue) {
		setProperty(PROP_VALUE, strValue);
	}
}
