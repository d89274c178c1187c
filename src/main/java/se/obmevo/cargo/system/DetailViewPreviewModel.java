/*
 * Leaf detail view node that keeps a preview name in the inherited property store and shows it as
 * a read-only tree item of type preview.
 */
package se.obmevo.cargo.system;

public class DetailViewPreviewModel extends ADetailViewModel {

	static final long serialVersionUID = 1L;

	public static final String PROP_NAME = "name";

	public DetailViewPreviewModel() {
		super();
	}

	public DetailViewPreviewModel(String strName) {
		this();
		setName(strName);
	}

	@Override
	public boolean canHaveChildren() {
		return false;
	}

	@Override
	public String getName() {
		// An unset name reads as the empty string.
		return (String) getProperty(PROP_NAME, "");
	}

	@Override
	public String getTreeType() {
		return "preview";
	}

	@Override
	public boolean isTreeItemEditable() {
		return false;
	}

	public void setName(String strName) {
		setProperty(PROP_NAME, strName);
	}

	@Override
	public String toString() {
		return getName();
	}
}
