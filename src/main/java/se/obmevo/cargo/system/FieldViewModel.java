/*
 * Layout system data for a field view with two settings, the layout style and whether a detail
 * view is shown, both kept as strings in the property store.
 */
package se.obmevo.cargo.system;

import java.io.Serializable;

public class FieldViewModel extends ALayoutSystemData implements Serializable {

	static final long serialVersionUID = 1L;
	private static final String PROP_HAS_DETAIL_VIEW = "showDetailView";
	private static final String PROP_VIEW_LAYOUT_TYPE = "viewLayoutType";

	public static final String LAYOUT_TYPE_LIST = "layout.list";
	public static final String LAYOUT_TYPE_WRAP = "layout.wrap";

	public FieldViewModel() {
		super();
	}

	public FieldViewModel(int iID, String strName) {
		super(iID, strName);
	}

	public String getViewLayoutType() {
		// Falls back to the wrap layout when no type has been set.
		return (String) getProperty(PROP_VIEW_LAYOUT_TYPE, LAYOUT_TYPE_WRAP);
	}

	public boolean isShowingDetailView() {
		// The flag is stored as the text "true" or "false"; any other stored value, or none at
		// all, reads as false.
		return "true".equals(getProperty(PROP_HAS_DETAIL_VIEW, "false"));
	}

	public void setShowDetailView(boolean fShowDetail) {
		setProperty(PROP_HAS_DETAIL_VIEW, fShowDetail ? "true" : "false");
	}

	public void setViewLayoutType(String strType) {
		setProperty(PROP_VIEW_LAYOUT_TYPE, strType);
	}
}
