/*
 * Declares the settable properties of such a leaf as getter and setter pairs: its label, unique
 * ID, line limits, link display, editability and quick view.
 */
package se.obmevo.cargo.system;

/**
 * A leaf of the detail view setup showing a single value.
 */
public interface DetailViewSingleDataModel extends DetailViewModel
{
	String getLabel();

	int getMaxLines();

	String getUID();

	boolean isDisplayAsLink();

	boolean isEditable();

	boolean isMultiLines();

	boolean isQuickViewEnabled();

	/**
	 * Unlike setUID, takes no argument and returns a String.
	 */
	String resetUID();

	void setDisplayAsLink(boolean fLink);

	void setEditable(boolean fEditable);

	void setLabel(String strLabel);

	void setMaxLines(int iLines);

	void setMultiLines(boolean fMulti);

	void setQuickViewEnabled(boolean fQuick);

	void setUID(String strUID);
}
