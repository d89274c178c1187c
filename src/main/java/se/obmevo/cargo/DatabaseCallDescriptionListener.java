package se.obmevo.cargo;

import java.util.EventListener;

/**
 * Receives add, change and removal events for DatabaseCallDescriptionModel instances.
 */
public interface DatabaseCallDescriptionListener extends EventListener {

	/**
	 * Invoked when a call description is added.
	 * @param dcd
	 */
	public void connectionAdded(DatabaseCallDescriptionModel dcd);
	
	/**
	 * Invoked when a change occurs to call description.
	 * @param dcd
	 */
	public void connectionChanged(DatabaseCallDescriptionModel dcd);
	
	/**
	 * Invoked when a call description is removed.
	 * @param dcd
	 */
	public void connectionRemoved(DatabaseCallDescriptionModel dcd);
	
}
