/*
 * Keeps a grid of cell models that can be resized, and serializes it to JSON as rows of columns.
 * The row and column counts are stored as string parameters. Changing either count through
 * setParameter calls dimensionUpdate, which rebuilds the children as one cell per position, in
 * row-major order. Cells whose row and column still fall inside the grid are reused. Any other
 * lookup, such as getCellData, getRowData or toJSONImpl, assumes that every child is an
 * ALayoutCellModel.
 */
package se.obmevo.cargo.common.layout.react;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutCellModel;
import se.obmevo.cargo.common.layout.ALayoutContainerModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ICellModel;
import se.obmevo.cargo.common.layout.IGridModel;
import se.obmevo.cargo.common.layout.ILayoutContainerDropSupport;
import se.obmevo.cargo.common.layout.ILayoutModel;
import se.obmevo.cargo.common.layout.LayoutToolbox;
import se.obmevo.core.LUtil;

public class LReactGridModel extends ALayoutContainerModel implements IGridModel {
	private static final long serialVersionUID = 1L;
	
	public static final String			PROP_COLUMN_COUNT	= "columnCount";
	public static final String			PROP_ROW_COUNT		= "rowCount";
	
	/**
	 * The dimensions last applied by dimensionUpdate, both 0 until the first rebuild; they are
	 * compared with the requested size so that a resize to the same size does nothing.
	 */
	private int			miRow;
	private int			miCol;
	
	
	public LReactGridModel() {
		this(1, 1);
	}
	
	
	/**
	 * Columns are set before rows. While the column count is set, getRows() still returns 0, so
	 * dimensionUpdate skips. Cells are only created when setRows runs: for a 2x3 grid, six cells
	 * are made once.
	 */
	public LReactGridModel(int iRows, int iCols) {
		super();
		
		setCols(iCols);
		setRows(iRows);
	}
	

	@Override
	public void addChild(ILayoutModel child) {
		// Only cell models are added, and any other child is ignored. A cell at the same row and
		// column as an existing one replaces it, so each position holds at most one cell.
		if (child instanceof ALayoutCellModel) {
			for (ILayoutModel childTmp : getChildren()) {
				if (childTmp instanceof ALayoutCellModel) {
					if (((ALayoutCellModel) childTmp).getColIndex() == ((ALayoutCellModel) child).getColIndex() && ((ALayoutCellModel) childTmp).getRowIndex() == ((ALayoutCellModel) child).getRowIndex()) {
						removeChild(childTmp);
						break;
					}
				}
			}
			super.addChild(child);
		}
	}
	
	protected ALayoutCellModel createCell(int iRow, int iCol) {
		return new LReactGridCellModel(iRow, iCol);
	}
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LReactGridModel(getRows(), getCols());
	}
	
	
	public void dimensionUpdate(int iRows, int iCols) {
		// A size of 0 in either direction leaves the grid unchanged. Growing from 2x2 to 3x2 keeps
		// the four existing cells and creates new cells at (2,0) and (2,1). Shrinking drops the
		// cells outside the new bounds.
		if (iRows != 0 && iCols != 0 && (iRows != miRow || iCols != miCol)) {
			miCol = iCols;
			miRow = iRows;
			
			List<ILayoutModel>	lstOldData = new ArrayList<ILayoutModel>();
			ILayoutModel		modTmp = null;
			int					iR = 0;
			int					iC = 0;
			int					iRM = 0;
			int					iCM = 0;
			int					i = 0;
			int					iM = 0;
			
			// The child list is locked so that the clear and refill steps are not interleaved with
			// other code that synchronizes on the same list.
			synchronized (getChildren()) {
				//Store the old children and hope we can reuse them
				lstOldData.addAll(getChildren());
				
				//Make sure the existing array of children is cleared
				iM = getChildCount();
				for (i = 0; i < iM; i++) {
					// The first child is removed each time, so the loop runs a fixed number of
					// times taken before the list shrinks.
					removeChildAt(0);
				}
				
				//Iterate over all cells and create a new array of children to use
				iRM = iRows;
				for (iR = 0; iR < iRM; iR++) {
					iCM = iCols;
					for (iC = 0; iC < iCM; iC++) {
						//Try to find any old children, so we can keep them
						modTmp = findOldModel(lstOldData, iR, iC);
						
						if (modTmp == null) {
							//No old children exist, create a new one
							modTmp = createCell(iR, iC);
							// New cells take over the grid's CSS styling flag; reused cells keep
							// their own.
							modTmp.setCSSStylingEnabled(isCSSStylingEnabled());
						}
						
						//Add the new/old child to the array of children
						addChild(modTmp);
					}
				}
			}
			lstOldData = null;
			modTmp = null;
		}
	}
	
	
	/**
	 * Find the cell at the specified row and column 
	 */
	private ILayoutModel findOldModel(List<ILayoutModel> lstData, int iRow, int iCol) {
		// Linear scan; the first cell matching both indices wins.
		for (ILayoutModel mod: lstData) {
			if (((ALayoutCellModel) mod).getRowIndex() == iRow && ((ALayoutCellModel) mod).getColIndex() == iCol) {
				return mod;
			}
		}
		return null;
	}
	
	
	/**
	 * Find the cell at the specified row and column 
	 */
	public ALayoutCellModel getCellData(int iRow, int iCol) {
		ILayoutModel	modTmp = null;
		
		// Linear scan over the children. When no cell matches, the method prints a message and
		// returns null.
		for (Iterator iterator = getChildren().iterator(); iterator.hasNext();) {
			modTmp = (ILayoutModel) iterator.next();
			
			if (((ALayoutCellModel) modTmp).getRowIndex() == iRow && ((ALayoutCellModel) modTmp).getColIndex() == iCol) {
				return (ALayoutCellModel) modTmp;
			}
		}
		System.out.println("Could not find child at row " + iRow + " and col " + iCol);
		return null;
	}
	
	
	@Override
	public int getCols() {
		// An unset count reads as 0. A non-numeric value makes parseInt throw
		// NumberFormatException.
		return getParameter(PROP_COLUMN_COUNT) == null ? 0 : Integer.parseInt(getParameter(PROP_COLUMN_COUNT));
	}
	
	@Override
	public ICellModel getDataCell(int iRow, int iCol) {
		// Treats the row list's position as the column index, which holds when getRowData places
		// each cell at its column.
		return (ICellModel) getRowData(iRow).get(iCol);
	}
	
	
	/**
	 * Get dimensions that construct this section
	 */
	public int[] getDimensions() {
		int[]	rgi = new int[2];
		
		rgi[0] = getRows();
		rgi[1] = getCols();
		
		return rgi;
	}
	
	@Override
	public ILayoutContainerDropSupport getDropSupport() {
		return null;
	}
	
	@Override
	public List<String> getExtraStyles() {
		List<String>	lst = new ArrayList<String>(getRows());
		
		int iM = getRows();
		for (int i = 0; i < iM; i++) {
			// Style names are 1-based: a 3-row grid yields row-1, row-2 and row-3.
			lst.add("row-" + (i + 1));
		}
		return lst;
	}
	
	@Override
	public String getExtraStyleHumanName(String strStyleID, ResourceBundle resource) {
		// Takes the text after the last dash: "row-3" gives the bundle's "row" text followed by "
		// 3".
		return resource.getString("row") + " " + strStyleID.substring(strStyleID.lastIndexOf("-") + 1);
	}
	
	/**
	 * Get all children for a specified row
	 */
	public List<ALayoutCellModel> getRowData(int iRow) {
		List<ALayoutCellModel>	lstRow = new ArrayList<ALayoutCellModel>();
		
		for (ILayoutModel mod : getChildren()) {
			// The cast means that a non-cell child would throw ClassCastException here.
			if (((ALayoutCellModel) mod).getRowIndex() == iRow) {
				// Add cell to array at column position
				if (lstRow.size() < ((ALayoutCellModel) mod).getColIndex()) {
					lstRow.add((ALayoutCellModel) mod);
				}
				else {
					lstRow.add(((ALayoutCellModel) mod).getColIndex(), (ALayoutCellModel) mod);
				}
			}
		}
		
		return lstRow;
	}
	
	
	@Override
	public int getRows() {
		return getParameter(PROP_ROW_COUNT) == null ? 0 : Integer.parseInt(getParameter(PROP_ROW_COUNT));
	}
	
	@Override
	public String getType() {
		return "grid";
	}
	
	
	public void setCols(int iCols) {
		// Values below 1 are raised to 1, so the setters never pass 0 to dimensionUpdate.
		setParameter(PROP_COLUMN_COUNT, "" + Math.max(1, iCols), false);
	}


	@Override
	public void setParameter(String strKey, String strValue, boolean fXML) throws IllegalArgumentException {
		//Make sure the grid has enough cells if the dimension is changed
		if (PROP_COLUMN_COUNT.equals(strKey)) {
			// dimensionUpdate runs before super stores the new value. That way getRows() and
			// getCols() still return the counterpart dimension already stored. A non-numeric value
			// throws before anything is stored.
			dimensionUpdate(getRows(), Integer.parseInt(strValue));
		}
		if (PROP_ROW_COUNT.equals(strKey)) {
			dimensionUpdate(Integer.parseInt(strValue), getCols());
		}
		super.setParameter(strKey, strValue, fXML);
	}
	
	public void setRows(int iRows) {
		setParameter(PROP_ROW_COUNT, "" + Math.max(1, iRows), false);
	}
	

	@Override
	public void setXML(LayoutToolbox toolbox, Element el) throws XPathExpressionException, IllegalArgumentException {
		NodeList			lstChildren = null;
		Element				elTmp = null;
		ILayoutModel		mod = null;
		String				strType = null;
		
		int	iRow = -1;
		int	iCol = -1;
		int	iM = 0;
		
		// The third argument false is passed to the parent's XML loader; child components are
		// handled below.
		super.setXML(toolbox, el, false);
		
		//Children
		lstChildren = (NodeList) LUtil.getXPathResult(el, "./children/component", null, XPathConstants.NODESET);
		
		iM = lstChildren == null ? 0 : lstChildren.getLength();
		for (int i = 0; i < iM; i++) {
			elTmp = (Element) lstChildren.item(i);
			
			strType = (String) LUtil.getXPathResult(elTmp, "./@type", null, XPathConstants.STRING);
			mod = toolbox.createLayoutModel(strType);
			
			// The component's type must resolve through the toolbox. A component placed outside
			// the current grid has no matching cell and is skipped.
			if (mod != null) {
				iCol = Integer.parseInt((String) LUtil.getXPathResult(elTmp, "./parameter[@key='columnIndex']", null, XPathConstants.STRING));
				iRow = Integer.parseInt((String) LUtil.getXPathResult(elTmp, "./parameter[@key='rowIndex']", null, XPathConstants.STRING));
				
				if (getCellData(iRow, iCol) != null) {
					// XML is loaded into the existing cell at that position rather than into a new
					// child, so the cell keeps its place in the grid.
					getCellData(iRow, iCol).setXML(toolbox, elTmp);
				}
			}
		}
		// Listeners are notified once, after all cells have been loaded.
		fireUpdated();
		lstChildren = null;
		mod = null;
		elTmp = null;
		strType = null;
	}
	
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
		super.toJSONImpl(json, macroparser);
		
		JSONArray	jsonRows = new JSONArray();
		JSONObject	jsonRow = null;
		JSONArray	jsonCols = null;
		JSONObject	jsonCol = null;
		Object		jsonData = null;
		
		// The parent's flat "data" entry is replaced by the nested "rows" structure built below.
		json.remove("data");
		
		int iRM = getRows();
		int iCM = 0;
		for (int iR = 0; iR < iRM; iR++) {
			jsonCols = new JSONArray();
			jsonRow = new JSONObject();
			// Each row has an empty "settings" object and a "columns" array holding one entry per
			// cell.
			jsonRow.put("settings", new JSONObject());
			jsonRow.put("columns", jsonCols);
			jsonRows.put(jsonRow);
			
			iCM = getCols();
			for (int iC = 0; iC < iCM; iC++) {
				// Every position within rows x cols must have a cell, because getCellData returns
				// null for a missing one.
				jsonCol = getCellData(iR, iC).toJSON(macroparser.getMacroContext());
				
				// Make sure the data is appended correctly
				jsonData = jsonCol.get("data");
				jsonCol.remove("data");
				// The cell's "data" value is moved to "components", giving
				// {"rows":[{"settings":{},"columns":[{...,"components":...}]}]}.
				jsonCol.put("components", jsonData);
				
				jsonCols.put(jsonCol);
			}
		}
		json.put("rows", jsonRows);
		jsonRows = null;
		jsonRow = null;
		jsonCols = null;
		jsonCol = null;
		jsonData = null;
	}
	
	@Override
	public String toString() {
		// Columns come first: a grid named Main with 3 columns and 2 rows prints "Grid Main[3 x
		// 2]".
		return "Grid" + ((getLayoutName() != null && getLayoutName().length() > 0) ? " " + getLayoutName() : "") + "[" + getCols() + " x " + getRows() + "]";
	}
}
