package se.obmevo.cargo.common.layout;

public class LGridCellModel extends ALayoutContainerModel implements ICellModel {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter name holding the column index of the grid cell.
	 */
	public static final String PROP_COLUMN_INDEX = "columnIndex";

	/**
	 * The parameter name holding the row index of the grid cell.
	 */
	public static final String PROP_ROW_INDEX = "rowIndex";
	
	private ILayoutContainerDropSupport mdropsupport;

	/**
	 * Instantiates a new grid cell model.
	 * 
	 * @param iRow the row number of the cell
	 * @param iCol the column number of the cell
	 */
	public LGridCellModel(int iRow, int iCol) {
		// Both indices are stored as string parameters rather than fields, and are read back by
		// getRowIndex and getColIndex.
		setRowIndex(iRow);
		setColIndex(iCol);
	}

	@Override
	protected ALayoutModel createCopyInstance() {
		return new LGridCellModel(getRowIndex(), getColIndex());
	}

	/**
	 * Gets the column number.
	 * 
	 * @return the column index, or -1 if not set
	 */
	public int getColIndex() {
		// A missing parameter gives -1. A non-numeric stored value makes parseInt throw
		// NumberFormatException.
		return getParameter(PROP_COLUMN_INDEX) == null ? -1 : Integer
				.parseInt(getParameter(PROP_COLUMN_INDEX));
	}

	@Override
	public ILayoutContainerDropSupport getDropSupport() {
		// Created on first call and reused afterwards.
		if (mdropsupport == null){
			mdropsupport = new DefaultLayoutContainerDropSupport(this);
		}
		return mdropsupport;
	}

	/**
	 * Gets the nearest grid model among the parents of this cell.
	 * 
	 * @return the grid model, or null if there is none
	 */
	public LGridModel getLayoutContainer() {
		ILayoutContainerModel modCnt = getLayoutParent();
		// Walks up through the parents and stops at the first LGridModel, or at null when no
		// ancestor is a grid.
		while (modCnt != null && (modCnt instanceof LGridModel)==false) {
			modCnt = modCnt.getLayoutParent();
		}
		return modCnt==null?null:((modCnt instanceof LGridModel)?(LGridModel) modCnt:null);
	}

	/**
	 * Gets the row number.
	 * 
	 * @return the row index, or -1 if not set
	 */
	public int getRowIndex() {
		return getParameter(PROP_ROW_INDEX) == null ? -1 : Integer
				.parseInt(getParameter(PROP_ROW_INDEX));
	}

	@Override
	public String getType() {
		return "gridCell";
	}

	@Override
	public boolean isDeletable() {
		// A grid cell can never be deleted or dragged by itself.
		return false;
	}

	@Override
	public boolean isDraggable() {
		return false;
	}

	/**
	 * Sets the column number.
	 * 
	 * @param iColumn the column index
	 */
	public void setColIndex(int iColumn) {
		// Stored as decimal text, so column 3 becomes "3", which getColIndex parses back.
		setParameter(PROP_COLUMN_INDEX, iColumn+"");
	}

	/**
	 * Sets the row number.
	 * 
	 * @param iRow the row index
	 */
	public void setRowIndex(int iRow) {
		setParameter(PROP_ROW_INDEX, iRow+"");
	}

	@Override
	public String toString() {
		// Prints the column first: a cell at row 2, column 5 shows as Grid Cell[5,2].
		return "Grid Cell[" + getColIndex() + "," + getRowIndex() + "]";
	}
}
