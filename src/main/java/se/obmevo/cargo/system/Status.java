package se.obmevo.cargo.system;

import java.awt.Color;
import java.io.Serializable;

import se.obmevo.core.SystemData;

// ==============================================================================
//
// CLASS
//
// STATUS
//
// ==============================================================================

public class Status extends SystemData implements Serializable
{
	/** SERIAL VERSION UID. */
	static final long serialVersionUID = 2338723L;

	/** PROPERTY DESCRIPTION SIGNATURE. */
	public static final String PROP_DESCRIPTION = "description";

	/** PROPERTY ORDER SIGNATURE. */
	public static final String PROP_ORDER = "order";

	/** PROPERTY COLOR R SIGNATURE. */
	public static final String PROP_COLOR_R = "colorR";

	/** PROPERTY COLOR G SIGNATURE. */
	public static final String PROP_COLOR_G = "colorG";

	/** PROPERTY COLOR B SIGNATURE. */
	public static final String PROP_COLOR_B = "colorB";

	/** PROPERTY COLOR A SIGNATURE. */
	public static final String PROP_COLOR_A = "colorA";

	/** PROPERTY TYPE SIGNATURE. */
	public static final String PROP_TYPE = "type";

	/** DEFAULT TYPE VALUE. */
	public static final String DEFAULT_TYPE = "circle";

	/** PROPERTY SIZE SIGNATURE. */
	public static final String PROP_SIZE = "size";

	/** DEFAULT SIZE VALUE. */
	public static final int DEFAULT_SIZE = 12;

	// --------------------------------------------------------------------------
	// CONSTRUCTORS
	// --------------------------------------------------------------------------

	/**
	 * DEFAULT CONSTRUCTOR.
	 */
	public Status()
	{
	}

	/**
	 * CONSTRUCTOR.
	 *
	 * @param iID
	 * 			Status system Id
	 * @param iOrder
	 * 			Status order
	 * @param strName
	 * 			Status name
	 * @param strDescription
	 * 			Status description
	 */
	public Status(int iID, int iOrder, String strName, String strDescription)
	{
		super(iID);

		setStatusOrder(iOrder);
		setStatusName(strName);
		setStatusDescription(strDescription);
		// A new status starts with alpha 0, which is fully transparent black, until a real color
		// is set.
		setStatusColor(0, 0, 0, 0);
	}

	// --------------------------------------------------------------------------
	// PUBLIC CLASS METHODS
	// --------------------------------------------------------------------------

	/**
	 * GET STATUS COLOR.
	 *
	 * @return Color
	 * 				Return status color
	 */
	public Color getStatusColor()
	{
		// Unset channels read as 0, so a status that was never colored comes back as transparent
		// black.
		int r = (Integer) getProperty(PROP_COLOR_R, 0);
		int g = (Integer) getProperty(PROP_COLOR_G, 0);
		int b = (Integer) getProperty(PROP_COLOR_B, 0);
		int a = (Integer) getProperty(PROP_COLOR_A, 0);

		return (new Color(r, g, b, a));
	}

	/**
	 * GET STATUS DESCRIPTION.
	 *
	 * @return String
	 * 				Return status description
	 */
	public String getStatusDescription()
	{
		return ((String) getProperty(PROP_DESCRIPTION, ""));
	}

	/**
	 * GET STATUS NAME.
	 *
	 * @return String
	 * 				Return status name
	 */
	public String getStatusName()
	{
		// The name is kept as the data name, not as a property like the description.
		return (getDataName());
	}

	/**
	 * GET STATUS ORDER.
	 *
	 * @return int
	 * 				Return status order marker
	 */
	public int getStatusOrder()
	{
		// -1 marks a status with no order set.
		return ((Integer) getProperty(PROP_ORDER, -1));
	}

	/**
	 * GET STATUS SIZE.
	 *
	 * @return int
	 * 				Return status size
	 */
	public int getStatusSize()
	{
		// Falls back to DEFAULT_SIZE (12) when unset. setStatusSize stores its value without any
		// range check.
		return (((Integer) getProperty(PROP_SIZE, DEFAULT_SIZE)).intValue());
	}

	/**
	 * GET STATUS TYPE.
	 *
	 * @return String
	 * 			Return status type
	 */
	public String getStatusType()
	{
		// Falls back to DEFAULT_TYPE ("circle") when no type is stored.
		return ((String) getProperty(PROP_TYPE, DEFAULT_TYPE));
	}

	/**
	 * GET TOOL TIP EXTRA TEXT.
	 *
	 * @return String
	 * 				Return extra tool tip text
	 */
	protected String getToolTipTextExtra()
	{
		// The description is wrapped in an HTML pre element in italic Verdana, so its line breaks
		// and spacing are kept in the tool tip.
		return (
			new StringBuilder
			(
				"<pre style=\"font-family: Verdana; font-style: italic;\">"
			)
			.append
			(
				getStatusDescription()
			)
			.append
			(
				"</pre>"
			).toString()
		);
	}

	/**
	 * SET STATUS COLOR.
	 *
	 * @param iR
	 * 				Color r value
	 * @param iG
	 * 				Color g value
	 * @param iB
	 * 				Color b value
	 * @param iA
	 * 				Color a value
	 */
	public void setStatusColor(int iR, int iG, int iB, int iA)
	{
		// Each channel is clamped to 0..255 because java.awt.Color rejects values outside that
		// range when getStatusColor builds the color. For example, 300 becomes 255 and -5 becomes
		// 0.
		setProperty(PROP_COLOR_R, Math.min(255, Math.max(0, iR)));
		setProperty(PROP_COLOR_G, Math.min(255, Math.max(0, iG)));
		setProperty(PROP_COLOR_B, Math.min(255, Math.max(0, iB)));
		setProperty(PROP_COLOR_A, Math.min(255, Math.max(0, iA)));
	}

	/**
	 * SET STATUS DESCRIPTION.
	 *
	 * @param str
	 * 				Set status description
	 */
	public void setStatusDescription(String str)
	{
		setDataProperty(PROP_DESCRIPTION, str, false);
	}

	/**
	 * SET STATUS NAME.
	 *
	 * @param str
	 * 				Set status name
	 */
	public void setStatusName(String str)
	{
		setDataName(str);
	}

	/**
	 * SET STATUS ORDER.
	 *
	 * @param i
	 * 				Set status order marker
	 */
	public void setStatusOrder(int i)
	{
		setProperty(PROP_ORDER, i);
	}

	/**
	 * SET STATUS SIZE.
	 *
	 * @param iSize
	 * 				Set status size
	 */
	public void setStatusSize(int iSize)
	{
		setProperty(PROP_SIZE, iSize);
	}

	/**
	 * SET STATUS TYPE.
	 *
	 * @param strType
	 * 				Set status type
	 */
	public void setStatusType(String strType)
	{
		setDataProperty(PROP_TYPE, strType, false);
	}

	/**
	 * TO STRING.
	 *
	 * @return String
	 * 				Return string representation
	 */
	@Override
	public String toString()
	{
		// The status shows as its name alone wherever it is rendered as text.
		return (getStatusName());
	}

}
