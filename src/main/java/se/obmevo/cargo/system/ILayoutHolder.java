package se.obmevo.cargo.system;

/**
 * Holds a layout XML per layout position, with a temporary layout that overrides it while set.
 */
public interface ILayoutHolder
{
	public void addXMLLayoutListener(LayoutXMLListener listener);

	public void removeXMLLayoutListener(LayoutXMLListener listener);

	/**
	 * @return The temporary layout if one is set, otherwise the stored layout.
	 */
	public String getCurrentLayoutXML(String strLayoutPosition);

	public void setLayoutXML(String strLayoutPosition, String strXML);

	/**
	 * While it is set, this layout is what getCurrentLayoutXML returns for the position, instead
	 * of the stored one.
	 */
	public void setTemporaryLayoutXML(String strLayoutPosition, String strXML);
}
