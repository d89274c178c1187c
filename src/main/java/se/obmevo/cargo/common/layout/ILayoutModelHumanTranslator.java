package se.obmevo.cargo.common.layout;

/**
 * Turns a layout model into text a person can read.
 */
public interface ILayoutModelHumanTranslator {

	/**
	 * Gets the human representation.
	 *
	 * @param modLayout the mod layout
	 * @return the human representation
	 */
	public abstract String getHumanRepresentation(ILayoutModel modLayout);
}
