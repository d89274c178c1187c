package se.obmevo.cargo.common.layout;

/**
 * Factory for the container model that forms the root of a layout.
 */
public interface ILayoutRootContainerManager {

	/**
	 * Creates the layout root container.
	 * 
	 * @return the i layout model
	 */
	public ILayoutContainerModel createLayoutRootContainer();
}
