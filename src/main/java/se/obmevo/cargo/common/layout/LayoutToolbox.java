package se.obmevo.cargo.common.layout;

import java.util.List;

import javax.swing.JComponent;

public interface LayoutToolbox {

	public ILayoutComponent createComponent(ILayoutModel mod);
	
	public ILayoutComponent createComponent(String strType);
	
	/**
	 * May return null for an unknown type. LGridModel.setXML skips such entries.
	 */
	public ILayoutModel createLayoutModel(String strType);
	
	public List<ILayoutPropertyPane> getPropertyPanes(ILayoutModel mod);
	
  /**
   * Tells whether there is a flow layout
   * 
   * @return True if it is a flow and false otherwise
   */
  public boolean isFlowLayout();

	public boolean isLayoutVersionSupported(int iVersion);
	
	/**
	 * Sets the layout of the parent container
	 * 
	 * @param parent
	 */
	public void setLayout(ILayoutContainer parent, JComponent comp);
}
