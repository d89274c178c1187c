/*
 * Abstract leaf node for one data field in a detail view. Label, editable, multi-line, maximum
 * lines, link display and quick view are kept as ALModel2 properties, alongside a lazily created
 * unique ID. The tree methods report no children, refuse every child and ignore inserts, changes
 * and removals. copy() gives the new node a fresh ID, and toXML() makes sure an ID exists before
 * output.
 */
package se.obmevo.cargo.system;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import se.obmevo.ALModel2;
import se.obmevo.core.ITreeSetupNode;

public abstract class ADetailViewSingleDataModel extends ALModel2<Object> implements DetailViewSingleDataModel
{
	/**
	 * Serial version UID
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Property UID
	 */
	public final static String PROP_UID = "uid";

	/**
	 * Property label
	 */
	public final static String PROP_LABEL = "label";
	/**
	 * Property keys, each read back with a default: editable, multi-line, link display and quick
	 * view default to false, and maxLines defaults to 1.
	 */
	public final static String PROP_EDITABLE = "editable";
	public final static String PROP_MULTI_LINES = "multiLines";
	public final static String PROP_MAX_LINES = "maxLines";
	public final static String PROP_DISPLAY_AS_LINK = "displayAsLink";
	public final static String PROP_ENABLE_QUICK_VIEW = "enableQuickView";

	/**
	 * Constructor
	 */
	public ADetailViewSingleDataModel()
	{
		super();
	}

	/**
	 * Constructor with basic settings.
	 * @param strLabel
	 * @param fEditable
	 * @param fMultiLine
	 * @param iMaxLines
	 * @param fDisplayAsLink
	 * @param fEnableQuickView
	 */
	public ADetailViewSingleDataModel(String strLabel, boolean fEditable, boolean fMultiLine, int iMaxLines, boolean fDisplayAsLink, boolean fEnableQuickView)
	{
		super();
		// Each argument is stored through its matching setter, so a subclass that overrides a
		// setter sees these calls during construction.
		setLabel(strLabel);
		setEditable(fEditable);
		setMultiLines(fMultiLine);
		setMaxLines(iMaxLines);
		setDisplayAsLink(fDisplayAsLink);
		setQuickViewEnabled(fEnableQuickView);
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#addChild(se.obmevo.core.ITreeSetupNode)
	 */
	public void addChild(ITreeSetupNode child)
	{
		getChildren().add( (DetailViewSingleDataModel) child );
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#canHaveChild(se.obmevo.core.ITreeSetupNode)
	 */
	public boolean canHaveChild(ITreeSetupNode child)
	{
		// Every child is refused, matching canHaveChildren() and the count of 0.
		return false;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#canHaveChildren()
	 */
	public boolean canHaveChildren()
	{
		return false;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#copy()
	 */
	@Override
	public ADetailViewSingleDataModel copy()
	{
		try
		{
			// If super.copy() throws, the trace is printed and null is returned. Otherwise the
			// copy gets a fresh UID, so it never shares this node's ID.
			ADetailViewSingleDataModel copy =(ADetailViewSingleDataModel)super.copy();
			copy.resetUID();
			return copy;
		}
		catch (InstantiationException | IllegalAccessException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildAt(int)
	 */
	@Override
	public DetailViewModel getChildAt(int iChildIndex)
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildCount()
	 */
	@Override
	public int getChildCount()
	{
		return 0;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#getChildren()
	 */
	@Override
	public List<DetailViewModel> getChildren()
	{
		// There is no child list; callers get null rather than an empty list.
		return null;
	}

	@Override
	public String getLabel()
	{
		return (String)getProperty(PROP_LABEL, "");
	}

	@Override
	public int getMaxLines()
	{
		// The stored value is unboxed from Integer; setMaxLines stores an int, which autoboxes to
		// Integer.
		return (Integer)getProperty(PROP_MAX_LINES, 1);
	}

	@Override
	public String getTreeType()
	{
		// The tree type is empty; subclasses may override it.
		return "";
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.DetailViewSingleDataModel#getUID()
	 */
	public String getUID()
	{
		String strUID = (String)getProperty(PROP_UID, null);
		// A missing or empty ID is replaced by a stored random UUID.
		if( strUID == null || strUID.length() < 1 )
		{
			strUID = resetUID();
		}
		return strUID;
	}

	@Override
	public boolean isDisplayAsLink()
	{
		// The value is unboxed from Boolean. The setters store boolean values that autobox, and an
		// unset property gives false.
		return (Boolean)getProperty(PROP_DISPLAY_AS_LINK, Boolean.FALSE);
	}

	@Override
	public boolean isEditable()
	{
		return (Boolean)getProperty(PROP_EDITABLE, Boolean.FALSE);
	}

	@Override
	public boolean isMultiLines()
	{
		return (Boolean)getProperty(PROP_MULTI_LINES, Boolean.FALSE);
	}

	@Override
	public boolean isQuickViewEnabled()
	{
		return (Boolean)getProperty(PROP_ENABLE_QUICK_VIEW, Boolean.FALSE);
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#isTreeItemEditable()
	 */
	public boolean isTreeItemEditable()
	{
		// Leaf items report themselves as not editable in the tree.
		return false;
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.ALModel#parseImpl(java.util.Map)
	 */
	protected void parseImpl(Map<String, String> mapValue)
	{
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.DetailViewSingleDataModel#resetUID()
	 */
	public String resetUID()
	{
		setUID( UUID.randomUUID().toString() );
		return getUID();
	}

	@Override
	public void setDisplayAsLink(boolean fLink)
	{
		setProperty(PROP_DISPLAY_AS_LINK, fLink);
	}

	@Override
	public void setEditable(boolean fEditable)
	{
		setProperty(PROP_EDITABLE, fEditable);
	}

	@Override
	public void setLabel(String strLabel)
	{
		setProperty(PROP_LABEL, strLabel);
	}

	@Override
	public void setMaxLines(int iLines)
	{
		setProperty(PROP_MAX_LINES, iLines);
	}

	@Override
	public void setMultiLines(boolean fMulti)
	{
		setProperty(PROP_MULTI_LINES, fMulti);
	}

	@Override
	public void setQuickViewEnabled(boolean fQuick)
	{
		setProperty(PROP_ENABLE_QUICK_VIEW, fQuick);
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.cargo.system.DetailViewSingleDataModel#setUID(java.lang.String)
	 */
	public void setUID(String strUID)
	{
		// Null or empty input stores a random UUID instead.
		setProperty(PROP_UID, strUID != null && strUID.length() >= 1 ? strUID : UUID.randomUUID().toString());
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.ALModel2#toXML()
	 */
	@Override
	public final String toXML()
	{
		// Makes sure the uid property exists before ALModel2 builds the XML; because this method
		// is final, subclasses cannot skip that step.
		getUID();
		return super.toXML();
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildChanged(int, se.obmevo.core.ITreeSetupNode)
	 */
	public void treeChildChanged(int iChildIndex, ITreeSetupNode child)
	{
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildInserted(int, se.obmevo.core.ITreeSetupNode)
	 */
	public void treeChildInserted(int iChildIndex, ITreeSetupNode child)
	{
	}

	/**
	 * (non-Javadoc)
	 * @see se.obmevo.core.ITreeSetupNode#treeChildRemoved(int)
	 */
	public void treeChildRemoved(int iChildIndex)
	{
	}

}
