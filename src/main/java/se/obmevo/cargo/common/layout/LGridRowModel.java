/*
 * Represents one row of a grid layout, keeping its row index as a string parameter under the
 * "rowIndex" key and reading it back as an int. Rows offer no drop support and can be neither
 * deleted nor dragged on their own.
 */
package se.obmevo.cargo.common.layout;

/**
 * This class is the layout model that represents a row in a grid
 */
public class LGridRowModel extends ALayoutContainerModel implements IGridRowModel {
  private static final long serialVersionUID = 1L;
  public static final String PROP_ROW_INDEX = "rowIndex";

  public LGridRowModel(int iRowIndex) {
    setRowIndex(iRowIndex);
  }

	@Override
	protected ALayoutModel createCopyInstance() {
		// A copy starts from the same row index; the index is the only state this class passes to
		// the new instance.
		return new LGridRowModel(getRowIndex());
	}

  public ILayoutContainerDropSupport getDropSupport() {
    return null;
  }

  /**
   * The int is parsed back from the string stored by setRowIndex, so a row built with 3 stores "3"
   * and returns 3.
   */
  public int getRowIndex() {
    return Integer.parseInt(this.getParameter(PROP_ROW_INDEX));
  }

  public String getType() {
    return LayoutConstants.TYPE_GRID_ROW;
  }

	public boolean isDeletable() {
		return false;
	}

	public boolean isDraggable() {
		return false;
	}

	public void setRowIndex(int iRow) {
    this.setParameter(PROP_ROW_INDEX, String.valueOf(iRow));
  }
  
}
