/*
 * Models one grid row that carries only its row index, stored as a string parameter. The row
 * cannot be deleted or dragged, has no drop support, and copies itself by rebuilding from that
 * index.
 */
package se.obmevo.cargo.common.layout.react;

import se.obmevo.cargo.common.layout.ALayoutContainerModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.IGridRowModel;
import se.obmevo.cargo.common.layout.ILayoutContainerDropSupport;

public class LReactGridRowModel extends ALayoutContainerModel implements IGridRowModel {
	private static final long serialVersionUID = 1L;
	
	public static final String PROP_ROW_INDEX = "rowIndex";
	
	
	public LReactGridRowModel(int iRowIndex) {
		super();
		setRowIndex(iRowIndex);
	}

	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactGridRowModel(getRowIndex());
	}
	
	@Override
	public ILayoutContainerDropSupport getDropSupport() {
		return null;
	}
	
	
	@Override
	public int getRowIndex() {
		// Throws NumberFormatException if the parameter is unset or not numeric; the constructor
		// always sets it.
		return Integer.parseInt(getParameter(PROP_ROW_INDEX));
	}
	
	@Override
	public String getType() {
		return "gridRow";
	}
	
	
	@Override
	public boolean isDeletable() {
		return false;
	}

	
	@Override
	public boolean isDraggable() {
		return false;
	}

	
	@Override
	public void setRowIndex(int iRow) {
		// The index is stored as its decimal string, e.g. "4".
		setParameter(PROP_ROW_INDEX, "" + iRow);
	}
}
