package se.obmevo.cargo.common.layout;

/**
 * This is just a base marker class, allreal cell-implementations allows
 * inserting of children (that's why they extend ALayoutContainerModel) but can
 * themself not be deleted or DnD'ed (that's the purpose why this class exists:
 * allowing of children without allowing deleting or DnD of the model)
 *
 */
public abstract class ALayoutCellModel extends ALayoutContainerModel
	implements ICellModel
	{
	private static final long serialVersionUID = 1L;
	public static final String PROP_COLUMN_INDEX = "columnIndex";
	public static final String PROP_ROW_INDEX = "rowIndex";
	private ILayoutContainerDropSupport mdropsupport;

	public ALayoutCellModel(int iRow, int iCol)
		{
		setRowIndex(iRow);
		setColIndex(iCol);
		}
	public int getColIndex()
		{
		// Indices are stored as string parameters. A missing parameter reads as -1, and a
		// non-numeric stored value makes parseInt throw NumberFormatException.
		return ((getParameter(PROP_COLUMN_INDEX) == null ? -1 : Integer.parseInt(getParameter(PROP_COLUMN_INDEX))));
		}
	public ILayoutContainerDropSupport getDropSupport()
		{
		// Drop support is created on first request and then reused for this cell.
		if (mdropsupport == null)
			mdropsupport = new DefaultLayoutContainerDropSupport(this);
		return mdropsupport;
		}
	public int getRowIndex()
		{
		return ((getParameter(PROP_ROW_INDEX) == null ? -1 : Integer.parseInt(getParameter(PROP_ROW_INDEX))));
		}
	public boolean isDeletable()
		{
		return false;
		}
	public boolean isDraggable()
		{
		return false;
		}
	public void setColIndex(int iCol)
		{
		setParameter(PROP_COLUMN_INDEX, iCol+"");
		}
	public void setRowIndex(int iRow)
		{
		setParameter(PROP_ROW_INDEX, iRow+"");
		}
	@Override
	public String toString()
		{
		// Prints the column first and then the row, which is the reverse of the constructor's
		// argument order.
		return ("Cell["+getColIndex()+","+getRowIndex()+"]");
		}
	}
