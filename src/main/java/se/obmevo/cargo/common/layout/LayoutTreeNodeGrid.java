/*
 * Tree node wrapping a grid model, whose row and column counts decide which child nodes it accepts
 * and which layout id it reports. Copying builds a new node around a copy of the grid model,
 * sharing the translator.
 */
package se.obmevo.cargo.common.layout;

import se.obmevo.core.ITreeSetupNode2;

/**
 * This class is a tree node containing a web layout grid component and implements the
 * ILayoutContainerTreeNode.
 */
public class LayoutTreeNodeGrid extends ALayoutTreeNodeComponent
                                implements ILayoutContainerTreeNode {

	public static final long serialVersionUID = 1L;
	
	public LayoutTreeNodeGrid( IGridModel mod, 
                             ILayoutModelHumanTranslator translator) {
		super(mod, translator);
	}

	@Override
  public boolean allowChild( ITreeSetupNode2 child) {
    // With 3 rows only row nodes are allowed; with 1 row and 4 columns only cell data nodes; a 1
    // by 1 grid accepts any node.
    if (getRows() > 1) {
      return child instanceof LayoutTreeNodeGridRow;
    } else if (getCols() > 1) {
      return child instanceof LayoutTreeNodeGridData;
    } else {
      return true;
    }
	}
	
	@Override
  protected ALayoutTreeNode copyForDnDMoveImpl() {
    return new LayoutTreeNodeGrid((IGridModel)getLayoutModel().copy(), getTranslator());
  }
	
	@Override
	protected ALayoutTreeNode copyImpl2() {
    LayoutTreeNodeGrid nodeTmp = null;
	  try {
      // Any exception while copying the model is printed and the method then returns null instead
      // of a node.
      nodeTmp = new LayoutTreeNodeGrid((IGridModel)getLayoutModel().copy(), getTranslator());
		} catch(Exception e) {
  		e.printStackTrace();
  	}
		return nodeTmp;
	}
	
  public boolean getAllowsChildren() {
    return true;
  }

  public int getCols() {
    return getLayoutModel().getCols();
  }

  public ILayoutContainerModel getLayoutContainerModel() {
    return getLayoutModel();
  }
  
  /**
   * A 1 by 1 grid appends the id of its single cell, so a model id "g1" becomes "g1.row-0.col-0";
   * larger grids return the model id unchanged.
   */
  public String getLayoutID() {
    return (getLayoutModel().getLayoutUID()) + 
           ((this.getRows() == 1 && this.getCols() == 1) ? ".row-0.col-0" : "");    
  }
	
	/**
	 * The cast holds because the constructor only accepts an IGridModel.
	 */
	public IGridModel getLayoutModel() {
		return (IGridModel)super.getLayoutModel();
	}

  public int getRows() {
    return getLayoutModel().getRows();
  }
	
	public String getTreeType() {
		return LayoutConstants.TREE_TYPE_GRID;
	}
	
}
