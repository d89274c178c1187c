/*
 * Tree node wrapping a non-container layout model; copying builds a new node around a copy of the
 * model that shares the same translator.
 */
package se.obmevo.cargo.common.layout;

/**
 * This class is a tree node containing a web layout component.
 */
public class LayoutTreeNodeComponent extends ALayoutTreeNodeComponent {

	public static final long serialVersionUID = 1L;
	
	public LayoutTreeNodeComponent( ILayoutModel mod, 
                                  ILayoutModelHumanTranslator translator) {
		super(mod, translator);
	}

  protected ALayoutTreeNode copyForDnDMoveImpl() {
    return new LayoutTreeNodeComponent(getLayoutModel().copy(), getTranslator());
  }

  /**
   * Any exception while copying the model is printed and the method then returns null instead of a
   * node.
   */
  @Override
  protected ALayoutTreeNode copyImpl2() {
    LayoutTreeNodeComponent nodeTmp = null;
    try {
      nodeTmp = new LayoutTreeNodeComponent(getLayoutModel().copy(), getTranslator());
    } catch(Exception e) {
      e.printStackTrace();
    }
    return nodeTmp;
  }

}
