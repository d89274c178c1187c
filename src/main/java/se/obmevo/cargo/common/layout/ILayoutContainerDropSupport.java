package se.obmevo.cargo.common.layout;

import java.awt.Shape;
import java.io.Serializable;

/**
 * Holds drop state for one container model: the child index a drop would land at and a shape per
 * container id. It is Serializable, so implementations must keep only serializable state.
 */
public interface ILayoutContainerDropSupport extends Serializable {
	
	public void addDropSupportListener(IDropSupportListener lsnr);

	/**
	 * Clear.
	 */
	public void clear();

	/**
	 * Gets the drop child index.
	 *
	 * @return the drop child index
	 */
	public int getDropChildIndex();
	
	/**
	 * Gets the layout model.
	 *
	 * @return the layoutModel model
	 */
	public ILayoutContainerModel getLayoutModel();
	
	/**
	 * Gets the shape.
	 *
	 * @param strContainerID the container id
	 * @return the shape
	 */
	public Shape getShape(String strContainerID);
	
	public void removeDropSupportListener(IDropSupportListener lsnr);

	/**
	 * Sets the shape.
	 *
	 * @param strContainerID the container id
	 * @param shp the shp
	 */
	public void setShape(String strContainerID, Shape shp);
	
	/**
	 * Sets the drop child index.
	 *
	 * @param iDropChildIndex the i drop child index
	 */
	public void setDropChildIndex(int iDropChildIndex);
}
