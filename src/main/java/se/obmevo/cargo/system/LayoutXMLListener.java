package se.obmevo.cargo.system;

import java.util.EventListener;

/**
 * Listens to the layouts of a layout holder.
 */
public interface LayoutXMLListener extends EventListener
{
	public void layoutXMLChanged(ILayoutHolder holder, String strLayoutPosition, String strXML);

	/**
	 * Fired for the temporary layout, which is kept apart from the stored layout of the same
	 * position.
	 */
	public void layoutXMLTemporaryChanged(ILayoutHolder holder, String strLayoutPosition, String strXML);
}
