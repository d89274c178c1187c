package se.obmevo.cargo.common.layout;

import java.awt.Rectangle;

/**
 * Mini-interface for exposure of model references for UI-components - this
 * exists because a layout-UI-component needs also to implement another class
 * and therefore can't subclass another subclass than the UI-component-class, at
 * the same time it needs to be able to get access to the original model even
 * though it's being passed interfaces etc
 * 
 */
public interface ILayoutComponent
	{
	/**
	 * Convenience helper for getting a copy of this component
	 * 
	 * @return The copied component for this component
	 */
	public ILayoutComponent copyComponent();
	/**
	 * @return The bounds to use when displaying this component in a custom
	 *         component-editor (generally this will be equal to the
	 *         UI-component.getBounds())
	 */
	public Rectangle getBounds();
	/**
	 * This signature, like getBounds and isFocusable, matches a method Swing's JComponent already
	 * has. A JComponent subclass implementing this interface therefore satisfies them without
	 * extra code. The same holds for getBounds and isFocusable, which keep their Swing meaning.
	 */
	public Object getClientProperty(Object key);
	/**
	 * @return The bounds to use for this component in a master-layout (this
	 *         bounds might be adjusted if a component for some reason needs to
	 *         be bigger than it's natural, it would've been called
	 *         setPreferredSize in old swing-lingo)
	 */
	public Rectangle getLayoutBounds();
	/**
	 * @return The layout-model behind this component
	 */
	public ILayoutModel getLayoutModel();
	/**
	 * @return If this component can take focus
	 */
	public boolean isFocusable();
	/**
	 * @param fSelected
	 *            If this component should be marked visually as selected
	 */
	public void setComponentSelected(boolean fSelected);
	/**
	 * Setter for a component's actual component-bounds (this method might be
	 * overriden for advanced components that should do additional actions):
	 *
	 * @param rcBounds
	 *            Pass in null to use the rest of the parameters used instead
	 * @param iX
	 *            Pass in null to leave x-coord unchanged
	 * @param iY
	 *            Pass in null to leave y-coord unchanged
	 * @param iWidth
	 *            Pass in null to leave width unchanged
	 * @param iHeight
	 *            Pass in null to leave height unchanged
	 */
	public void setLayoutBounds(Rectangle rcBounds, Integer iX, Integer iY, Integer iWidth, Integer iHeight);
	/**
	 * Setter for this ILayoutComponent's underlying model
	 * 
	 * @param modNew
	 *            The new model to use for this ILayoutComponent
	 */
	public void setLayoutModel(ILayoutModel modNew);
	/**
	 * @return If this component is marked as selected
	 */
	public boolean isComponentSelected();
	/**
	 * Used internally to update UI to reflect current model
	 */
	public void updateUIFromModel();
	}
