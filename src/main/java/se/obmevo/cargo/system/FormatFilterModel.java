/*
 * Tree node of type filter that may hold children and is identified by an integer filter ID kept
 * in the property store.
 */
package se.obmevo.cargo.system;

public class FormatFilterModel extends AFilteredFormatModel {

	static final long serialVersionUID = 1L;
	public static final String PROP_FILTER_ID = "filterID";

	public FormatFilterModel() {
		super();
	}

	public FormatFilterModel(int iFilterID) {
		this();
		setFilterID(iFilterID);
	}

	@Override
	public boolean canHaveChildren() {
		return true;
	}

	public int getFilterID() {
		// An unset ID reads as -1, which toString then prints as "-1".
		return (Integer) getProperty(PROP_FILTER_ID, -1);
	}

	@Override
	public String getTreeType() {
		return "filter";
	}

	public void setFilterID(int iFilterID) {
		setProperty(PROP_FILTER_ID, iFilterID);
	}

	@Override
	public String toString() {
		return String.valueOf(getFilterID());
	}
}
