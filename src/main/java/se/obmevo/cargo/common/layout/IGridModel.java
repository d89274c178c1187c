/*
 * Container with row and column counts and cell lookup by position.
 */
package se.obmevo.cargo.common.layout;

public interface IGridModel extends ILayoutContainerModel
	{
	public int getCols();
	public ICellModel getDataCell(int iRow, int iCol);
	public int getRows();
	}
