package se.obmevo.cargo.common.layout;

import se.obmevo.core.ITreeSetupNode2;

/**
 * Defines the interface for layout tree nodes that can be shown in a tree view
 * and are also layout components, i.e. components that can serve as
 * components in a layout.
 * 
 * 
 */
public interface ILayoutTreeNode extends ITreeSetupNode2 {

	/**
	 * Gets the text that is to be shown in the tree as a label.
	 * 
	 * @return the human text
	 */
	public String getHumanText();

	/**
	 * Gets the layout id.
	 * 
	 * @return the layout id
	 */
	public String getLayoutID();

	/**
	 * The model behind this tree node, replaced through setLayoutModel.
	 */
	public ILayoutModel getLayoutModel();

	/**
	 * Sets the layout model.
	 * 
	 * @param modLayout
	 *            the new layout model
	 */
	public void setLayoutModel(ILayoutModel modLayout);

}
