/*
 * Leaf node of a filtered-action tree that refers to an action set by ID, kept in the inherited
 * property store under actionSetID; it reports that it takes no children.
 */
package se.obmevo.cargo.system;

import se.obmevo.cargo.FilteredActionUtil;

public class FilteredActionActionSetModel extends AFilteredActionModel {

	static final long serialVersionUID = 1L;
	public static final String PROP_ACTION_SET_ID = "actionSetID";

	public FilteredActionActionSetModel() {
		super();
	}

	public FilteredActionActionSetModel(int iActionSetID) {
		this();
		setActionSetID(iActionSetID);
	}

	@Override
	public boolean canHaveChildren() {
		return false;
	}

	public int getActionSetID() {
		// Falls back to -1 when no ID is set; the Integer cast matches the boxed int that
		// setActionSetID stores.
		return (Integer) getProperty(PROP_ACTION_SET_ID, -1);
	}

	@Override
	public String getTreeType() {
		return FilteredActionUtil.TYPE_ACTION_SET;
	}

	public void setActionSetID(int iActionSetID) {
		setProperty(PROP_ACTION_SET_ID, iActionSetID);
	}
}
