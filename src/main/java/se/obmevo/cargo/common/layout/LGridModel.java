package se.obmevo.cargo.common.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.core.LUtil;

/**
 * This class is the layout model that represents a grid
 */
public class LGridModel extends ALayoutContainerModel implements IGridModel{
	private static final long serialVersionUID = 1L;
  public static final String PROP_COLUMN_COUNT = "columnCount";
  public static final String PROP_ROW_COUNT = "rowCount";
	
	private int miRow, miCol;

	public LGridModel() {
		this(1,1);
	}
	
	/**
	 * Columns are stored before rows. While the row count is still unset, getRows() is 0, so the
	 * column update skips the rebuild. The row update then builds the whole grid in one pass. Both
	 * counts are raised to at least 1.
	 */
	public LGridModel(int iRows, int iCols) {
		super();
		setCols(iCols);
		setRows(iRows);
	}

	/**
	 * Only LGridCellModel children are accepted; anything else is silently ignored. A cell at the
	 * same row and column replaces the existing one. Only the first match is removed, and the loop
	 * stops right after removing it.
	 */
	public void addChild(ILayoutModel child) {
		//If there is another cell at the same position...
		if (child instanceof LGridCellModel) {
			for (ILayoutModel childTmp : getChildren()) {
				if (childTmp instanceof LGridCellModel &&
				    ((LGridCellModel)childTmp).getColIndex() == ((LGridCellModel)child).getColIndex() &&
				    ((LGridCellModel)childTmp).getRowIndex() == ((LGridCellModel)child).getRowIndex()) {
					//... delete the old one
					removeChild(childTmp);
					break;
				}
			}
			super.addChild(child);
			return;
		} else {
			//Ehh... only GridCellModels should be added!
			return;
		}
	}
	
	@Override
	protected ALayoutModel createCopyInstance() {
		return new LGridModel(getRows(), getCols());
	}
		
	/**
	 * A zero in either dimension, or a size equal to the cached miRow/miCol, does nothing.
	 * Otherwise all children are rebuilt in row-major order, e.g. 2x2 gives
	 * (0,0),(0,1),(1,0),(1,1). Cells still inside the new bounds are reused and cells outside them
	 * are dropped.
	 */
	public void dimensionUpdate (int iRows, int iCols) {
		if (iRows == 0 || iCols == 0 || 
				(iRows == miRow && iCols == miCol)) {
			return;
		}
		miCol = iCols;
		miRow = iRows;
		
	  List<ILayoutModel> lstOldData = new ArrayList<ILayoutModel>();
	  ILayoutModel modTmp = null;
    synchronized(getChildren()) {
    	lstOldData.addAll(getChildren());
    	// iM is captured before the loop because the child count shrinks with every removal.
    	for (int i = 0, iM = getChildCount(); i < iM; i++) {
    		removeChildAt(0);
    	}
    	
    	for (int iR = 0, iRM = iRows; iR < iRM; iR++) {
    		for (int iC = 0, iCM = iCols; iC < iCM; iC++) {
    			modTmp = findOldModel(lstOldData, iR, iC);
    			if (modTmp == null) {
    				modTmp = new LGridCellModel(iR, iC);
    				modTmp.setCSSStylingEnabled(isCSSStylingEnabled());
    				    		
    				// A new cell with no layout name takes its type as its name.
    				if (modTmp.getLayoutName() == null || modTmp.getLayoutName().length() == 0) {
    					modTmp.setLayoutName(modTmp.getType());
    				}
    			}
    			addChild(modTmp);
    		}
    	}    		
    }
    lstOldData = null;
    modTmp = null;
	}
	
	/**
	 * Every entry is cast to LGridCellModel. The first cell at the given position is returned, or
	 * null if there is none.
	 */
	private ILayoutModel findOldModel(List<ILayoutModel> lstData, int iRow, int iCol) {
		ILayoutModel mod = null;
		for (Iterator iterator = lstData.iterator(); iterator.hasNext();) {
			mod = (ILayoutModel) iterator.next();
			if (((LGridCellModel)mod).getRowIndex() == iRow && ((LGridCellModel)mod).getColIndex() == iCol) {
				return mod;
			}
		}
		return null;
	}
	
	protected void fireChildAdded(ILayoutModel modChild, int iIndex) {
		super.fireChildAdded(modChild, iIndex);
	}
	
	protected void fireChildRemoved(ILayoutModel modChild, int iIndex) {
		super.fireChildRemoved(modChild, iIndex);
	}
		
	
	/**
	 * Returns null when no cell exists at the given position.
	 */
	public LGridCellModel getCellData(int iRow, int iCol) {
		ILayoutModel modTmp = null;
		for (Iterator iterator = getChildren().iterator(); iterator.hasNext();) {
			modTmp = (ILayoutModel) iterator.next();
			if (((LGridCellModel)modTmp).getRowIndex() == iRow && ((LGridCellModel)modTmp).getColIndex() == iCol) {
				return ((LGridCellModel)modTmp);
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the parameter is absent. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getCols() {
	  return this.getParameter(PROP_COLUMN_COUNT) == null ? 0 : Integer.parseInt(this.getParameter(PROP_COLUMN_COUNT));
	}
	
	public ICellModel getDataCell(int iRow, int iCol) {
		return getRowData(iRow).get(iCol);
	}
	
	public int[] getDimensions() {
		int[] rgi = new int[2];
		rgi[0] = getRows();
		rgi[1] = getCols();
		return rgi;
	}

	public ILayoutContainerDropSupport getDropSupport() {
		return null;
	}

	/**
	 * When children are in column order, each cell lands at its column index, e.g. col 0 goes to
	 * slot 0 and col 1 to slot 1.
	 */
	public List<LGridCellModel> getRowData(int iRow) {
		List<LGridCellModel> lstRow = new ArrayList<LGridCellModel>();
		for (ILayoutModel mod : getChildren()) {
			if (((LGridCellModel)mod).getRowIndex() == iRow) {
				if (lstRow.size() < ((LGridCellModel)mod).getColIndex()) {
					lstRow.add(((LGridCellModel)mod));
				} else {
					lstRow.add(((LGridCellModel)mod).getColIndex(), ((LGridCellModel)mod));
				}
			}
		}
		return lstRow;
	}

	public int getRows() {
	  return this.getParameter(PROP_ROW_COUNT) == null ? 0 : Integer.parseInt(this.getParameter(PROP_ROW_COUNT));
	}
	
	public String getType() {
		return LayoutConstants.TYPE_GRID;
	}
	
	public void setCols(int iCols) {
	  this.setParameter(PROP_COLUMN_COUNT, String.valueOf(Math.max(1, iCols)), false);
	}

	/**
	 * The grid is resized before the new value is stored. getRows()/getCols() therefore still
	 * return the other dimension's current stored value. A non-numeric value throws before
	 * anything is stored.
	 */
	public void setParameter(String strKey, String strValue, boolean fXML) throws IllegalArgumentException {
		if (PROP_COLUMN_COUNT.equals(strKey)) {
			dimensionUpdate(getRows(), Integer.parseInt(strValue));
		}

		if (PROP_ROW_COUNT.equals(strKey)) {
			dimensionUpdate(Integer.parseInt(strValue), getCols());
		}

	  super.setParameter(strKey, strValue, fXML);
	}
	
	public void setRows(int iRows) {
    this.setParameter(PROP_ROW_COUNT, String.valueOf(Math.max(1, iRows)), false);
	}
	
	/**
	 * Only cells that already exist at the XML's rowIndex/columnIndex are updated. Components
	 * outside the current grid, or with a type the toolbox cannot create, are skipped. A missing
	 * index makes Integer.parseInt throw.
	 */
	public void setXML(LayoutToolbox toolbox, Element el) throws XPathExpressionException,IllegalArgumentException {
		NodeList lstChildren = null;
		ILayoutModel mod = null;
		Element elTmp = null;
		String strType = null;
		int iRow = -1, iCol = -1;
		super.setXML(toolbox, el, false);
		lstChildren = (NodeList)LUtil.getXPathResult(el, "./children/component", null, XPathConstants.NODESET);
		for (int i = 0, iM = lstChildren == null ? 0 : lstChildren.getLength(); i < iM; i++) {
			elTmp = (Element)lstChildren.item(i);
			strType = (String)LUtil.getXPathResult(elTmp, "./@type", null,XPathConstants.STRING);
			mod = toolbox.createLayoutModel(strType);
			if (mod != null) {
				iCol = Integer.parseInt((String)LUtil.getXPathResult(elTmp, "./parameter[@key='columnIndex']", null, XPathConstants.STRING));
				iRow = Integer.parseInt((String)LUtil.getXPathResult(elTmp, "./parameter[@key='rowIndex']", null, XPathConstants.STRING));
				if (getCellData(iRow, iCol) != null) {
					getCellData(iRow, iCol).setXML(toolbox, elTmp);
				}
			}
		}
		fireUpdated();
		lstChildren = null;
		mod = null;
		elTmp = null;
		strType = null;
	}
	
	
	
	public String toString() {
		return "Grid" + 
		((getLayoutName() != null && getLayoutName().length() > 0) ? " " + getLayoutName() : "") + 
		"[" + getCols() + " x " + getRows() + "]";
	}
	
  /**
   * Replaces the inherited "data" entry with "rows". Each row holds an empty "settings" object and
   * a "columns" array, and each cell's "data" is renamed to "components".
   */
  public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser) {
    super.toJSONImpl(json, macroparser);

    JSONArray jsonRows = new JSONArray();
    JSONObject jsonRow = null;
    JSONArray jsonCols = null;
    JSONObject jsonCol = null;
    Object jsonData = null;
    
    json.remove("data");

		final int iRM = getRows();
    for (int iR = 0; iR < iRM; iR++) {
  		jsonCols = new JSONArray();
  		jsonRow = new JSONObject();
  		jsonRow.put("settings", new JSONObject());
  		jsonRow.put("columns", jsonCols);
      // The row is added before its columns are filled. The array holds the same object, so later
      // puts still show up in the output.
      jsonRows.put(jsonRow);
  		final int iCM = getCols();
      for (int iC = 0; iC < iCM; iC++) {
    		jsonCol = getCellData(iR, iC).toJSON(macroparser.getMacroContext());
    		
    		jsonData = jsonCol.get("data");
    		jsonCol.remove("data");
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

}
