/*
 * Container standing for one grid row, with a settable row index.
 */
package se.obmevo.cargo.common.layout;

public interface IGridRowModel extends ILayoutContainerModel
	{
	public int getRowIndex();
	public void setRowIndex(int iRow);
	}
