/*
 * A grid cell node in the layout tree, built around a layout model and translator that it passes
 * to its superclass. It accepts any child and cannot be dragged. Both copy methods build a new
 * cell from a copy of the model and reuse the same translator.
 */
package se.obmevo.cargo.common.layout;

import se.obmevo.core.ITreeSetupNode2;

public class LayoutTreeNodeGridData extends ALayoutTreeNodeComponent implements ILayoutContainerTreeNode {
	/**
	 * Version
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Constructor, creates the node with a model
	 * 
	 * @param mod
	 *            The initial model
	 * @param translator
	 *            The translator
	 */
	public LayoutTreeNodeGridData(ILayoutModel mod, ILayoutModelHumanTranslator translator) {
		super(mod, translator);
	}

	@Override
	public boolean allowChild(ITreeSetupNode2 child) {
		return true;
	}

	@Override
	public boolean canDrag() {
		return false;
	}

	@Override
	protected ALayoutTreeNode copyForDnDMoveImpl() {
		return new LayoutTreeNodeGridData(getLayoutModel().copy(), getTranslator());
	}

	@Override
	protected ALayoutTreeNode copyImpl2() {
		return new LayoutTreeNodeGridData(getLayoutModel().copy(), getTranslator());
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public ILayoutContainerModel getLayoutContainerModel() {
		// The model must implement ILayoutContainerModel, or this cast throws ClassCastException.
		return (ILayoutContainerModel) getLayoutModel();
	}

	@Override
	public String getLayoutID() {
		// A cell's ID is its model's own UID, while a row node builds its ID from its grid
		// ancestor.
		return getLayoutModel().getLayoutUID();
	}

	@Override
	public String getTreeType() {
		return "gridCell";
	}
}
