package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.layout.ALayoutCellModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ILayoutContainerModel;

/**
 * Cell belonging to a React grid container.
 */
public class LReactGridCellModel extends ALayoutCellModel {

    private static final long serialVersionUID = 1L;

    public LReactGridCellModel(final int iRow, final int iCol) {
        super(iRow, iCol);
    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactGridCellModel(this.getRowIndex(), this.getColIndex());
    }

    /**
     * Traverse the parents until you find one of type LReactGridModel.
     *
     * @return the container, or null if none could be found.
     */
    public LReactGridModel getLayoutContainer() {
        // Climbs past intermediate containers to the nearest LReactGridModel ancestor, which can
        // also be an LReactForEachJobModel. Returns null when there is none.
        ILayoutContainerModel modParent = this.getLayoutParent();

        while ((modParent != null) && !(modParent instanceof LReactGridModel)) {
            modParent = modParent.getLayoutParent();
        }

        return (modParent != null) && (modParent instanceof LReactGridModel) ? (LReactGridModel) modParent : null;
    }

    @Override
    public String getType() {
        return "gridCell";
    }

}
