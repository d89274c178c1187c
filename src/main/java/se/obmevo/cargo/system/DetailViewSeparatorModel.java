/*
 * Leaf detail view node for a titled separator. The title is kept in the property store and serves
 * both as the tree name and as the plain text form.
 */
package se.obmevo.cargo.system;

public class DetailViewSeparatorModel extends ADetailViewModel {

	static final long serialVersionUID = 1L;
	public static final String PROP_TITLE = "title";

	public DetailViewSeparatorModel() {
		super();
	}

	public DetailViewSeparatorModel(String strTitle) {
		this();
		setTitle(strTitle);
	}

	@Override
	public boolean canHaveChildren() {
		return false;
	}

	@Override
	public String getName() {
		// With no title set this gives "Separator - ", because the title defaults to empty;
		// toString shows only the bare title.
		return "Separator - " + getTitle();
	}

	public String getTitle() {
		return (String) getProperty(PROP_TITLE, "");
	}

	@Override
	public String getTreeType() {
		return "separator";
	}

	public void setTitle(String strTitle) {
		setProperty(PROP_TITLE, strTitle);
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
