package se.obmevo.cargo.common.layout;

import java.util.List;
import java.util.ResourceBundle;

/**
 * Interface for components that want to allow custom CSS-styling of it's
 * subcomponents. Return the styling-options that can be applied to this UI.
 * This can be used e.g. when having a model that contains sub-components
 * if styling for those sub-components should also be possible
 * 
 */
public interface CSSStylingViewModel
	{
	/**
	 * @return The selected property-keys from the underlying viewmodel
	 * 			that will be used to fill the styling-tables
	 */
	public List<String> getExtraStyles();
	/**
	 * Returns the display name for one of the keys from getExtraStyles, given the resource bundle
	 * to use.
	 */
	public String getExtraStyleHumanName(String strKey, ResourceBundle rb);
	}
