package se.obmevo.cargo.common.layout;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.core.LUtil;

public abstract class ALayoutContainerModel extends ALayoutModel
	implements ILayoutContainerModel
	{
	private static final long serialVersionUID = 1L;
	private List<ILayoutModel> mlstChild;
	private transient ILayoutModelListener mlistenerChildren;	
	public ALayoutContainerModel()
		{
		}
	/**
	 * Adds a child model at the end of this model's children stack
	 *
	 * @param modChild
	 *            The child to add
	 */
	public void addChild(ILayoutModel modChild)
		{
		// The current size is used as the index, so the child always goes last.
		insertChild(modChild, getChildren().size());
		}
	protected void clearChildren()
		{
		// Children are removed one at a time from the front. Each removal detaches the child's
		// listener and fires its own removal events, which clearing the list directly would skip.
		while (getChildCount() > 0)
			removeChildAt(0);
		}
	public final void clearSelection()
		{
		List<ILayoutModel> lstSelectedModels = getSelectedLayoutModels(true, true, true);
		for (ILayoutModel mod : lstSelectedModels)
			{
			mod.setSelected(false);
			}
		}
	@Override
	public ALayoutModel copy()
		{
		// The copy is emptied first and then filled with copies of each child in the original
		// order, so it never holds this container's own child models.
		ALayoutContainerModel modCopy = (ALayoutContainerModel)super.copy();
		modCopy.clearChildren();

		for (ILayoutModel modChild : getChildren())
			{
			ILayoutModel modChildCopy = modChild.copy();
			modCopy.addChild(modChildCopy);
			}
		return (modCopy);
		}
	protected void fireChildAdded(ILayoutModel modChild, int iIndex)
		{
		Object[] rglistener = getListenerList().getListenerList();
		boolean fAdjusting = isAdjustingChildren();
		// EventListenerList keeps class/listener pairs in one flat array, hence the step of 2. A
		// null array runs no iterations.
		for (int i = 0; i < (rglistener == null ? 0 : rglistener.length-1); i += 2)
			{
			if (rglistener[i] == ILayoutModelListener.class)
				((ILayoutModelListener)rglistener[i+1]).layoutModelChildAdded(this, modChild, iIndex, fAdjusting);
			}
		rglistener = null;
		}
	protected void fireChildRemoved(ILayoutModel modChild, int iIndex)
		{
		Object[] rglistener = getListenerList().getListenerList();
		boolean fAdjusting = isAdjustingChildren();
		for (int i = 0; i < (rglistener == null ? 0 : rglistener.length-1); i += 2)
			{
			if (rglistener[i] == ILayoutModelListener.class)
				((ILayoutModelListener)rglistener[i+1]).layoutModelChildRemoved(this, modChild, iIndex, fAdjusting);
			}
		rglistener = null;
		}
	/**
	 * @param iIndex
	 *            The index to get the model from
	 * @return The child found at iIndex-position or null
	 */
	public ILayoutModel getChildAt(int iIndex)
		{
		// An out-of-range index returns null instead of throwing.
		return ((iIndex >= 0 && iIndex < getChildCount()) ? getChildren().get(iIndex) : null);
		}
	/**
	 * @return The number of children in this model
	 */
	public int getChildCount()
		{
		return (getChildren().size());
		}
	/**
	 * @return The children
	 */
	public List<ILayoutModel> getChildren()
		{
		// Never null after this call. The same list object is also the lock used by insertChild
		// and setXML.
		if (mlstChild == null)
			mlstChild = new ArrayList<>();
		return (mlstChild);
		}
	/**
	 * Helper method to get all the children of a specific model - this will also
	 * add the model itself to the children-list.
	 *
	 * @param mod
	 *            The model to get the children of
	 * @return All the children of the specified model in a depth-first direction
	 */
	public List<ILayoutModel> getChildren(ILayoutModel mod)
		{
		// Depth-first walk with the model itself first, then each child's subtree in child order.
		// A null model gives an empty list.
		List<ILayoutModel> lst = new ArrayList<>();
		if (mod != null)
			lst.add(mod);

		if (mod instanceof ILayoutContainerModel)
			{
			for (ILayoutModel modChild : ((ILayoutContainerModel)mod).getChildren())
				lst.addAll(getChildren(modChild));
			return (lst);
			}
		return (lst);
		}
	/**
	 * @return A listener to child-updates, will fire a child-category-update
	 */
	private ILayoutModelListener getListenerChildren()
		{
		if (mlistenerChildren == null)
			{
			// Any child property change is re-fired on this container with a prefix, e.g. child
			// property "text" becomes "childChanged:text". The field is transient, so this adapter
			// is recreated after deserialization.
			mlistenerChildren = new LayoutModelAdapter()
				{
				@Override
				public void layoutModelChanged(ILayoutModel mod, String strProperty)
					{
					ALayoutContainerModel.this.fireChange("childChanged:"+strProperty);
					}
				};
			}
		return (mlistenerChildren);
		}
	/**
	 * Getter for all the selected component-models
	 *
	 * @param fIncludeNotDeletable
	 *            include components that are currently not allowed to be deleted
	 * @param fIncludeNotDragable
	 *            include components that are currently not allowed to be
	 *            drag-and-dropped
	 * @param fIncludeSubComponents
	 *            Currently ignored, subcomponents are always included
	 * @return A list of all the components that are of model-type and currently
	 *         selected
	 */
	public  final List<ILayoutModel> getSelectedLayoutModels(boolean fIncludeNotDeletable, boolean fIncludeNotDragable, boolean fIncludeSubComponents)
		{
		// Walks the whole subtree including this container itself. fIncludeSubComponents is never
		// read.
		List<ILayoutModel> lst = getChildren(this);
		List<ILayoutModel> lstResult = new ArrayList<>();

		for (ILayoutModel mod : lst)
			{
			if (mod.isSelected() && (fIncludeNotDeletable || mod.isDeletable()) && (fIncludeNotDragable || mod.isDraggable()))
				lstResult.add(mod);
			}
		lst = null;
		return (lstResult);
		}
	@Override
	public Element getXML(Document doc)
		{
		Element el = null;
		Element elChildContainer = null;
		// The loop runs over a copy of the child list, so changes to the list during a child's
		// getXML do not disturb it.
		List<ILayoutModel> lstC = new ArrayList<>(getChildren());

		el = super.getXML(doc);
		elChildContainer = doc.createElement("children");
		el.appendChild(elChildContainer);
		for (ILayoutModel modChild : lstC)
			{
			Element elChild = modChild.getXML(doc);
			elChildContainer.appendChild(elChild);
			}
		elChildContainer = null;
		lstC = null;
		return (el);
		}
	/**
	 * Adds a child model to this model
	 *
	 * @param modChild
	 *            The child to add
	 * @param iIndex
	 *            The index where to add the child
	 */
	public void insertChild(ILayoutModel modChild, int iIndex)
		{
		int iRealIndex = iIndex;
		synchronized (getChildren())
			{
			// A negative index appends, and an index past the end is clamped. E.g. inserting at 7
			// into 3 children places the child at index 3.
			if (iRealIndex < 0)
				iRealIndex = getChildren().size();
			if (iRealIndex > getChildren().size())
				iRealIndex = getChildren().size();
			modChild.setLayoutParent(this);
			getChildren().add(iRealIndex, modChild);
			}
		// Events fire outside the lock and report the clamped index, not the requested one.
		fireChildAdded(modChild, iRealIndex);
		fireChange("child.added");

		// The forwarding listener is attached only after the add events, so property changes made
		// while handling those events are not forwarded.
		modChild.addLayoutModelListener(getListenerChildren());
		}
	/**
	 * Removes a child model
	 *
	 * @param modChild
	 *            The child to remove
	 */
	public void removeChild(ILayoutModel modChild)
		{
		// indexOf gives -1 for a model that is not a child, and removeChildAt ignores that.
		int iIndex = getChildren().indexOf(modChild);
		removeChildAt(iIndex);
		}
	/**
	 * Removes a child modell at a specific index
	 *
	 * @param iIndex
	 *            The index to remove
	 */
	public void removeChildAt(int iIndex)
		{
		if ((iIndex >= 0) && (iIndex < getChildCount()))
			{
			ILayoutModel modChild = getChildren().remove(iIndex);
			modChild.removeLayoutModelListener(getListenerChildren());
			// The parent is cleared only if it still points here, so a child already moved to
			// another container keeps its new parent.
			if (equals(modChild.getLayoutParent()))
				modChild.setLayoutParent(null);
			fireChildRemoved(modChild, iIndex);
			fireChange("child.removed");
			modChild = null;
			}
		}
	/**
	 * @param fCSSEnabled
	 * 			If this model is CSS-styling-enabled
	 */
	@Override
	public void setCSSStylingEnabled(boolean fCSSEnabled)
		{
		super.setCSSStylingEnabled(fCSSEnabled);
		for (ILayoutModel modChild : getChildren())
			modChild.setCSSStylingEnabled(fCSSEnabled);
		}
	@Override
	public void setXML(LayoutToolbox toolbox, Element el) throws javax.xml.xpath.XPathExpressionException, IllegalArgumentException
		{
		setXML(toolbox, el, true);
		}
	/**
	 * @param el
	 *            The root-element to configure this model from
	 * @param fHandleChildren
	 *            if the children-property should be handled by this model's
	 *            setXML-method or if this will be handled outside this method
	 */
	public void setXML(LayoutToolbox toolbox, Element el, boolean fHandleChildren) throws javax.xml.xpath.XPathExpressionException, IllegalArgumentException
		{
		NodeList lstChildren = null;
		ILayoutModel mod = null;
		List<ILayoutModel> lstNewChildren = new ArrayList<>();
		Element elTmp = null;
		String strType = null;
		if (fHandleChildren)
			{
			// All new children are built from the XML before any existing child is removed. If
			// parsing throws, the current children stay untouched.
			lstChildren = (NodeList)LUtil.getXPathResult(el, "./children/component", null, XPathConstants.NODESET);
			int i = 0, iM = (lstChildren == null ? 0 : lstChildren.getLength());
			for (; i < iM; i++)
				{
				elTmp = (Element)lstChildren.item(i);
				strType = (String)LUtil.getXPathResult(elTmp, "./@type", null, XPathConstants.STRING);
				// Entries without a type, or with a type the toolbox cannot create, are skipped
				// silently.
				if (strType != null)
					{
					mod = toolbox.createLayoutModel(strType);
					if (mod != null)
						{
						mod.setXML(toolbox, elTmp);
						lstNewChildren.add(mod);
						}
					}
				}
			synchronized (getChildren())
				{
				for (i = 0, iM = getChildCount(); i < iM; i++)
					{
					// Every event in the batch is flagged adjusting except the very last one. The
					// final removal counts as last only when no children follow. E.g. 2 old and 3
					// new children: removals true, true; additions true, true, false.
					setAdjustingChildren(i < (iM-1) || lstNewChildren.size() > 0);
					removeChildAt(0);
					}
				super.setXML(toolbox, el);
				for (i = 0, iM = lstNewChildren.size(); i < iM; i++)
					{
					setAdjustingChildren(i < (iM-1));
					addChild(lstNewChildren.get(i));
					}
				}
			}
		else
			super.setXML(toolbox, el);
		lstChildren = null;
		mod = null;
		elTmp = null;
		strType = null;
		}
	@Override
	public void toJSONImpl(JSONObject json, AdvancedMacroParser macroparser)
		{
		JSONArray jsonData = new JSONArray();
		for (ILayoutModel mod : getChildren())
			{
			// Every child must be an ALayoutModel, otherwise this cast throws ClassCastException.
			JSONObject jsonChild = ((ALayoutModel)mod).toJSON(macroparser.getMacroContext());
			jsonData.put(jsonChild);
			}
		json.put("data", jsonData);
		// The alignment keys are written only when the parameter is set.
		if (getParameter("vAlignment") != null)
			json.put("vAlignment", getParameter("vAlignment"));
		if (getParameter("hAlignment") != null)
			json.put("hAlignment", getParameter("hAlignment"));
		jsonData = null;
		}
	}
