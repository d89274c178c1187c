package se.obmevo.cargo.common.layout;

import java.util.Map;

/**
 * A layout component that takes user input and reports value changes to the InputListener
 * instances registered on it.
 */
public interface ILayoutInputComponent extends ILayoutComponent {
	
	/**
	 * A registered InputListener passes each change on to its container's inputValueChanged,
	 * unless the listener has been disabled.
	 */
	public void addInputListener(InputListener lsnr);
	
	public int checkSendOk();
	
	/**
	 * Gets the input send id.
	 * 
	 * @return the input send id
	 */
	public String getInputSendID();
	
	
	public String getInputType();

	/**
	 * Gets the human value.
	 * 
	 * @return the human value
	 */
	public String getHumanValue();
		
	/**
	 * Gets the input value, that will be send to the server. Throws an
	 * exception if the pattern or required parameter says this part of this
	 * input is not valid.
	 * 
	 * @return the input value
	 */
	public String getInputValue() throws RequiredValueMissingException,
			RequiredPatternException;
	
	/**
	 * Gets the input raw value.
	 * 
	 * @return the input raw value
	 */
	public abstract String getInputRawValue();

	/**
	 * Removes a listener added with addInputListener. After that, changes on this component no
	 * longer reach that listener's container.
	 */
	public void removeInputListener(InputListener lsnr);
	
	/**
	 * Sets the input enabled.
	 * 
	 * @param fEnabled
	 *            the new input enabled
	 */
	public void setInputEnabled(boolean fEnabled);

	/**
	 * Sets the input value. Only to be used internally when a component is
	 * updated in the layout editor.
	 * 
	 * @param strValue
	 *            the new input value
	 */
	public void setInputValue(String strValue);

	/**
	 * Update state. Is executed to signal the input component that the state of
	 * the component has changed which maybe puts it in an enabled or disabled
	 * state.
	 * 
	 * @param mapState
	 *            the map state
	 *            
	 * @return true if the state changed, false otherwise
	 */
	public boolean updateState(Map<String, String> mapState);
}
