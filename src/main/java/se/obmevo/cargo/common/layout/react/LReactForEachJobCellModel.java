package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.layout.ALayoutCellModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ILayoutContainerModel;

/**
 * Cell belonging to a for-each-job container.
 */
public class LReactForEachJobCellModel extends ALayoutCellModel {

    private static final long serialVersionUID = 1L;

    public LReactForEachJobCellModel(final int iRow, final int iCol) {
        super(iRow, iCol);
    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactForEachJobCellModel(this.getRowIndex(), this.getColIndex());
    }

    /**
     * Traverse the parents until you find one of type LReactForEachJobModel.
     *
     * @return the container, or null if none could be found.
     */
    public LReactForEachJobModel getLayoutContainer() {
        // Climbs past intermediate containers to the nearest LReactForEachJobModel ancestor.
        // Returns null when the cell has no such ancestor.
        ILayoutContainerModel modParent = this.getLayoutParent();

        while ((modParent != null) && !(modParent instanceof LReactForEachJobModel)) {
            modParent = modParent.getLayoutParent();
        }

        return (modParent != null) && (modParent instanceof LReactForEachJobModel) ? (LReactForEachJobModel) modParent : null;
    }

    @Override
    public String getType() {
        return "forEachJobCell";
    }

}
