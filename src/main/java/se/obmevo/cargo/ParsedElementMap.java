package se.obmevo.cargo;

import java.util.LinkedHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import se.obmevo.core.LUtil;

/**
 * The values parsed from a setup element, by key.
 */
public class ParsedElementMap<K, V> extends LinkedHashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	public ParsedElementMap()
	{
	}

	/**
	 * The element as it stands: its attributes, then its child elements' values, as text by name.
	 */
	@SuppressWarnings("unchecked")
	public ParsedElementMap(Element el)
	{
		NamedNodeMap nnm = el.getAttributes();
		for (int i = 0; i < nnm.getLength(); i++)
		{
			put((K)nnm.item(i).getNodeName(), (V)nnm.item(i).getNodeValue());
		}
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				put((K)node.getNodeName(), (V)LUtil.getNodeValue(node));
			}
		}
	}
}
