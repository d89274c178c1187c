package se.obmevo.cargo.connect;

import org.w3c.dom.Element;

import se.obmevo.cargo.ParsedElementMap;

/**
 * A material reminder of Cargo Connect: the values of its setup element by name.
 */
public class MaterialReminder extends ParsedElementMap<String, String>
{
	private static final long serialVersionUID = 1L;

	public MaterialReminder(Element el)
	{
		super(el);
	}

	/**
	 * @return The reminder of a materialReminder element, null for null.
	 */
	public static MaterialReminder parseMaterialReminder(Element el)
	{
		return el == null ? null : new MaterialReminder(el);
	}
}
