/*
 * Exposes the layout model behind a tree node component, and declares no other members.
 */
package se.obmevo.cargo.common.layout;

public interface ILayoutTreeNodeComponent {

	public ILayoutModel getLayoutModel();
	
}
