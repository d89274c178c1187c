package se.obmevo.cargo.system;

import org.w3c.dom.Element;

import se.obmevo.cargo.ParsedElementMap;

/**
 * A column of a search result: the values of its setup element by name.
 */
public class ResultColumn extends ParsedElementMap<String, String>
{
	private static final long serialVersionUID = 1L;

	public ResultColumn(Element el)
	{
		super(el);
	}
}
