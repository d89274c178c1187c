/*
 * Converts trees of filtered-action nodes to and from XML text and collects the action-set IDs
 * they reference. Each node is either an action-set leaf holding one ID, or a filter holding an ID
 * and an ordered list of child nodes. getXML writes a node and its subtree, while parseList,
 * parseXML and the two parseNode methods read the same layout back, recursing through each child
 * element. A parsing error in one top-level item is printed and that item is skipped, and an error
 * anywhere inside its subtree drops the whole item.
 */
package se.obmevo.cargo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.system.FilteredActionActionSetModel;
import se.obmevo.cargo.system.FilteredActionFilterModel;
import se.obmevo.cargo.system.FilteredModel;
import se.obmevo.core.LUtil;

public class FilteredActionUtil {

	/**
	 * Values of the type attribute, and also the tree-type strings that the checks and switches in
	 * this class match against.
	 */
	public static final String TYPE_FILTER = "filter";
	public static final String TYPE_ACTION_SET = "actionSet";
	
	/**
	 * Walks the tree depth-first: action-set nodes add their ID and filter nodes add the IDs found
	 * in their children. The set drops duplicates, so two leaves with ID 7 anywhere in the tree
	 * give one 7. Nodes of any other type add nothing.
	 */
	public static Collection<Integer> getAllUniqueActionIDs(List<FilteredModel> vFilterAction) {
		Set<Integer> lstID = new HashSet<Integer>();
		for(FilteredModel data : vFilterAction) {
			if(data.getTreeType()==TYPE_ACTION_SET) {
				lstID.add(((FilteredActionActionSetModel)data).getActionSetID());
			} else if(data.getTreeType()==TYPE_FILTER) {
				lstID.addAll(FilteredActionUtil.getAllUniqueActionIDs(data.getChildren()));
			}
		}
		return lstID;
	}
	
	public static String getXML(FilteredModel data) {
		StringBuffer xml = new StringBuffer();
		// Filter children are wrapped as childrenList/child directly under filteredAction, beside
		// the filter element, and parseNodeFilter reads them from that same path.
		xml.append("<filteredAction type=\"").append(data.getTreeType()).append("\">");
		// A node of any other type produces an empty filteredAction wrapper that carries only its
		// type attribute.
		switch(data.getTreeType()) {
			case TYPE_ACTION_SET:
				xml.append("\n\t<actionset id=\"").append(((FilteredActionActionSetModel)data).getActionSetID()).append("\" />");
				break;
			case TYPE_FILTER:
				xml.append("\n\t<filter id=\"").append(((FilteredActionFilterModel)data).getFilterID()).append("\" />").append("\n\t<childrenList>");
				int iM = data.getChildCount();
				for(int i=0; i<iM; i++) {
					xml.append("\n\t\t<child>");
					xml.append(FilteredActionUtil.getXML(data.getChildAt(i)));
					xml.append("\n\t\t</child>");
				}
				xml.append("\n\t</childrenList>");
				break;
		}
		xml.append("\n</filteredAction>");
		return xml.toString();
	}
	
	public static FilteredActionActionSetModel parseNodeActionSet(Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException {
		FilteredActionActionSetModel mod = null;
		String strID = null;
		// Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
		// when the id text is empty or not numeric.
		strID = (String)LUtil.getXPathResult(elData, "./actionset/@id", null, XPathConstants.STRING);
		mod = new FilteredActionActionSetModel(Integer.parseInt(strID));
		strID = null;
		return mod;
	}
	public static FilteredActionFilterModel parseNodeFilter(Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException {
		FilteredActionFilterModel mod = null;
		String strFilterID = null;
		NodeList lstChildren = null;
		FilteredModel modChild = null;

		strFilterID = (String)LUtil.getXPathResult(elData, "./filter/@id", null, XPathConstants.STRING);
		mod = new FilteredActionFilterModel(Integer.parseInt(strFilterID));

		lstChildren = (NodeList)LUtil.getXPathResult(elData, "./childrenList/child", null, XPathConstants.NODESET);
		int iM = lstChildren==null ? 0 : lstChildren.getLength();
		for(int i=0; i< iM; i++) {
			// Each child element wraps one serialized node, so only its first element child is
			// parsed. Unrecognized types come back null and are not added.
			modChild = FilteredActionUtil.parseXML((Element)LUtil.getXPathResult((Element)lstChildren.item(i), "./*[1]", null, XPathConstants.NODE));
			if(modChild!=null) {
				mod.getChildren().add(modChild);
			}
		}
		strFilterID = null;
		lstChildren = null;
		modChild = null;
		return mod;
	}
	public static FilteredModel parseXML(Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException   {
		String strType = (String)LUtil.getXPathResult(elData, "./@type", null, XPathConstants.STRING);
		// A type value other than the two constants falls through to null, which callers must
		// handle.
		switch(strType) {
			case TYPE_ACTION_SET:
				return FilteredActionUtil.parseNodeActionSet(elData);
			case TYPE_FILTER:
				return FilteredActionUtil.parseNodeFilter(elData);
		}
		return null;
	}
	public static List<FilteredModel> parseList(Element elRoot) {
		NodeList lstItems = null;
		List<FilteredModel> lstData = new ArrayList<FilteredModel>();
		FilteredModel dataTmp = null;
		
		try {
			// A null root leaves lstItems null, so the method returns an empty list instead of
			// throwing.
			lstItems = elRoot==null ? null : (NodeList)LUtil.getXPathResult(elRoot, "./*", null, XPathConstants.NODESET);
		} catch (XPathExpressionException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		int iM = lstItems==null ? 0 : lstItems.getLength();
		for(int i=0;i<iM;i++) {
			try {
				dataTmp = FilteredActionUtil.parseXML((Element)lstItems.item(i));
				// A null result from an unrecognized type is still added, so the list can hold
				// null entries. An exception skips only this item.
				lstData.add(dataTmp);
			} catch (XPathExpressionException | IllegalArgumentException | TransformerException e) {
				e.printStackTrace();
			}			
		}
		lstItems = null;
		return lstData;
	}
}
