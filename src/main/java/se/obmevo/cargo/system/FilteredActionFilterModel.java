/*
 * Filter node of a filtered-action tree, identified by a filter ID kept in the inherited property
 * store under filterID; unlike the action-set node, it reports that it can hold children.
 */
package se.obmevo.cargo.system;

import se.obmevo.cargo.FilteredActionUtil;

public class FilteredActionFilterModel extends AFilteredActionModel {

	static final long serialVersionUID = 1L;
	public static final String PROP_FILTER_ID = "filterID";

	public FilteredActionFilterModel() {
		super();
	}

	public FilteredActionFilterModel(int iFilterID) {
		this();
		setFilterID(iFilterID);
	}

	@Override
	public boolean canHaveChildren() {
		return true;
	}

	public int getFilterID() {
		// Yields -1 when no filter ID is set; setFilterID stores the int boxed, which this Integer
		// cast relies on.
		return (Integer) getProperty(PROP_FILTER_ID, -1);
	}

	@Override
	public String getTreeType() {
		return FilteredActionUtil.TYPE_FILTER;
	}

	public void setFilterID(int iFilterID) {
		setProperty(PROP_FILTER_ID, iFilterID);
	}
}
