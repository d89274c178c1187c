/*
 * Converts trees of size-format nodes to and from DOM elements. A node is either a size leaf or a
 * filter carrying an ID and ordered children. A size leaf's name, format ID, dimensions, d
 * property and three ImageMagick setup strings become attributes of a sizeItem element. getXML
 * builds each node in its own new document and adopts child elements into the parent's document,
 * while parseList, parseXML and the parseNode methods read the same structure back. A failing
 * top-level item is printed and skipped.
 */
package se.obmevo.cargo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.system.FilteredModel;
import se.obmevo.cargo.system.FormatFilterModel;
import se.obmevo.cargo.system.FormatModel;
import se.obmevo.core.LUtil;

public class FilteredSizeUtil {
	
	public static final String TYPE_FILTER = "filter";
	public static final String TYPE_SIZE = "size";
	
	/**
	 * Returns the root element of a freshly created document, so a caller inserting it into
	 * another document has to adopt or import it first.
	 */
	public static Element getXML(FilteredModel data) {
		Document doc = LUtil.createXMLDocument();
		Element elRoot = doc.createElement("filteredSize");
		Element	elTmp = null;
		Element elChildList = null;
		Element elChild = null;
		
		doc.appendChild(elRoot);
		elRoot.setAttribute("type", data.getTreeType());
		switch(data.getTreeType()) {
			case TYPE_SIZE:
				elTmp = doc.createElement("sizeItem");
				elTmp.setAttribute("name", ((FormatModel)data).getName());
				elTmp.setAttribute("formatID", ((FormatModel)data).getFormatID());
				elTmp.setAttribute("w", ""+((FormatModel)data).getWidth());
				elTmp.setAttribute("h", ""+((FormatModel)data).getHeight());
				// The d value comes from the generic property map rather than a dedicated getter,
				// and parseNodeSize stores it back under the same key.
				elTmp.setAttribute("d", (String)((FormatModel)data).getProperty("d",""));
				elTmp.setAttribute("im1", ((FormatModel)data).getImageMagickSetup1());
				elTmp.setAttribute("im1_5", ((FormatModel)data).getImageMagickSetup1_5());
				elTmp.setAttribute("im2", ((FormatModel)data).getImageMagickSetup2());
				elRoot.appendChild(elTmp);
				break;
			case TYPE_FILTER:
				// Here childrenList is nested inside the filter element, which is why
				// parseNodeFilter queries ./filter/childrenList/child rather than
				// ./childrenList/child.
				elTmp = doc.createElement(FilteredSizeUtil.TYPE_FILTER);
				elTmp.setAttribute("id", ""+((FormatFilterModel)data).getFilterID());
				elChildList = doc.createElement("childrenList");
				
				int iM = data.getChildCount();
				for(int i=0; i<iM; i++) {
					elChild = doc.createElement("child");
					// Each child is built in a separate document, so adoptNode moves it into this
					// one. Appending a node owned by another document would raise a DOM
					// wrong-document error.
					elChild.appendChild(doc.adoptNode(FilteredSizeUtil.getXML(data.getChildAt(i))));
					elChildList.appendChild(elChild);
				}
				elTmp.appendChild(elChildList);
				elRoot.appendChild(elTmp);
				break;
		}
		return elRoot;
	}
	
	public static FormatModel parseNodeSize(Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException {
		FormatModel mod = null;
		String strT = null;
		mod = new FormatModel();
		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@name", null, XPathConstants.STRING);
		mod.setName(strT);

		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@formatID", null, XPathConstants.STRING);
		// A missing or blank formatID is replaced with a random UUID, so a parsed size always gets
		// a non-empty ID. That ID is new on each parse of the same element.
		mod.setFormatID(strT!=null && !strT.isBlank() ? strT : UUID.randomUUID().toString());
		
		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@w", null, XPathConstants.STRING);
		mod.setWidth(strT);

		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@h", null, XPathConstants.STRING);
		mod.setHeight(strT);

		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@d", null, XPathConstants.STRING);
		mod.setProperty("d",strT);
		
		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@im1", null, XPathConstants.STRING);
		mod.setImageMagickSetup1(strT);
		
		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@im1_5", null, XPathConstants.STRING);
		mod.setImageMagickSetup1_5(strT);
		
		strT = (String)LUtil.getXPathResult(elData, "./sizeItem/@im2", null, XPathConstants.STRING);
		mod.setImageMagickSetup2(strT);
		
		strT = null;
		return mod;
	}
	public static FormatFilterModel parseNodeFilter(Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException {
		FormatFilterModel mod = null;
		String strFilterID = null;
		NodeList lstChildren = null;
		FilteredModel modChild = null;

		strFilterID = (String)LUtil.getXPathResult(elData, "./filter/@id", null, XPathConstants.STRING);
		// A NumberFormatException from an empty or non-numeric id is an IllegalArgumentException
		// and propagates up to parseList.
		mod = new FormatFilterModel(Integer.parseInt(strFilterID));

		lstChildren = (NodeList)LUtil.getXPathResult(elData, "./filter/childrenList/child", null, XPathConstants.NODESET);
		int iM = lstChildren==null ? 0 : lstChildren.getLength();
		for(int i=0; i< iM; i++) {
			// Only the first element inside each child wrapper is parsed, and null results from
			// unrecognized types are left out.
			modChild = FilteredSizeUtil.parseXML((Element)LUtil.getXPathResult((Element)lstChildren.item(i), "./*[1]", null, XPathConstants.NODE));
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
		// Only size and filter are recognized, and any other type value returns null.
		switch(strType) {
			case TYPE_SIZE:
				return FilteredSizeUtil.parseNodeSize(elData);
			case TYPE_FILTER:
				return FilteredSizeUtil.parseNodeFilter(elData);
		}
		return null;
	}
	public static List<FilteredModel> parseList(Element elRoot) {
		NodeList lstItems = null;
		List<FilteredModel> lstData = new ArrayList<FilteredModel>();
		FilteredModel dataTmp = null;
		
		try {
			lstItems = elRoot==null ? null : (NodeList)LUtil.getXPathResult(elRoot, "./*", null, XPathConstants.NODESET);
		} catch (XPathExpressionException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		int iM = lstItems==null ? 0 : lstItems.getLength();
		for(int i=0;i<iM;i++) {
			try {
				dataTmp = FilteredSizeUtil.parseXML((Element)lstItems.item(i));
				// Null results are added as well, so the list can contain null entries. An
				// exception skips only this item.
				lstData.add(dataTmp);
			} catch (XPathExpressionException | IllegalArgumentException | TransformerException e) {
				e.printStackTrace();
			}
		}
		lstItems = null;
		return lstData;
	}
}
