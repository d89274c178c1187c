package se.obmevo.cargo.common.layout;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

import se.obmevo.core.LUtil;

/**
 * Tree-node for components - the data object for this node is the layout itself
 * the user-object is a human-readable String that represents the component.
 * 
 */
public abstract class ALayoutTreeNodeComponent extends ALayoutTreeNode
	implements ILayoutTreeNodeComponent
	{
	public static final long serialVersionUID = 1L;
	private ILayoutModelHumanTranslator mtranslator;
	/**
	 * @param mod
	 *            This node's layout-model
	 * @param translator
	 *            The translator used to extract human-readable names from
	 *            layout-models
	 */
	public ALayoutTreeNodeComponent(ILayoutModel mod, ILayoutModelHumanTranslator translator)
		{
		super(mod);
		mtranslator = translator;
		}
	/**
	 * Components will always disallow children
	 * 
	 * @return False in all cases
	 */
	public boolean getAllowsChildren()
		{
		// Overrides the base node, which allows children, so component nodes are always leaves.
		return (false);
		}
	public String getComponentType()
		{
		return (getLayoutModel().getType());
		}
	public String getHumanText()
		{
		// Falls back to the layout name when no translator is set. Both paths require a non-null
		// layout model.
		return ((getTranslator() != null ? getTranslator().getHumanRepresentation(getLayoutModel()) : getLayoutModel().getLayoutName()));
		}
	public String getLayoutID()
		{
		return (getLayoutModel().getLayoutUID());
		}
	/**
	 * @return The formatted XML of this node's layout-model, or null if the
	 *         formatting failed
	 */
	public String getLayoutXML()
		{
		// A fresh document is built on each call. If formatting fails, the stack trace is printed
		// and null is returned.
		Element el = getLayoutModel().getXML(LUtil.createXMLDocument());
		String strXML = null;
		try
			{
			strXML = LUtil.formatXML(el);
			}
		catch (TransformerException e)
			{
			e.printStackTrace();
			}
		el = null;
		return (strXML);
		}
	public ILayoutModelHumanTranslator getTranslator()
		{
		return (mtranslator);
		}
	public String getTreeType()
		{
		return ("component");
		}
	}
