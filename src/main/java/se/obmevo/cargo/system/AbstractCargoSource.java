package se.obmevo.cargo.system;

import java.io.Serializable;

/**
 * Base of the sources connecting data to the batch process: a layout holder with a source type.
 */
public abstract class AbstractCargoSource extends ALayoutSystemData implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * Property name for the source type.
	 */
	public static final String PROP_SOURCE_TYPE = "sourceType";

	/**
	 * Constructor
	 *
	 * @param iID The ID of this source
	 */
	public AbstractCargoSource(int iID)
	{
		super(iID, null);
	}

	/**
	 * Set the type of this source
	 *
	 * @param strType The source type, e.g. "cargoSearch"
	 */
	public void setSourceType(String strType)
	{
		setDataProperty(PROP_SOURCE_TYPE, strType, false);
	}
}
