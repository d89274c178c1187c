/*
 * Converts action and action set trees to and from a small XML form whose root is an asa element
 * carrying a type attribute. getXML writes one tree recursively, nesting each child's own asa
 * element inside a child wrapper. parseXML reads the type and hands off to parseNodeAction or
 * parseNodeActionSet, which look the model up by id through CargoUtil. parseNodeActionSet recurses
 * back into parseXML for each child. parseList applies parseXML to every element directly under a
 * root.
 */
package se.obmevo.cargo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.system.AASAModel;
import se.obmevo.cargo.system.CargoAction;
import se.obmevo.cargo.system.CargoActionSet;
import se.obmevo.core.LUtil;

public class ASAUtil 
{
	public final static String TYPE_ACTIONSET 					= "actionSet";
	public final static String TYPE_ACTION 						= "action";
	
	public final static String ACTION_CHANGE_FILE_META 			= "editFileProperties";
	public final static String ACTION_CHANGE_JOB_META 			= "editJobProperties";
	
	public final static String ACTION_CHANGE_FILE_STATUS 		= "changeFileStatus";	
	public final static String ACTION_CHANGE_JOB_STATUS 		= "changeJobStatus";
	
	public final static String ACTION_COPY_FILE 				= "copyFile";
	public final static String ACTION_DATABASE 					= "databaseCall";
	public final static String ACTION_MOVE_FILE 				= "moveFile";
	
	public final static String ACTION_COPY_FILE_TO_DROPBOX 		= "copyDropbox";
	public final static String ACTION_MOVE_FILE_TO_DROPBOX 		= "moveDropbox";
	
	
	public final static String ACTION_SEND_EMAIL 				= "sendEmail";
	public final static String ACTION_SEND_PROOF_TO_CARGO_SERVER = "sendProofToCargoServer";
	
	public final static String ACTION_TEXT_FILE 				= "textFile";
	public final static String ACTION_TEXT_FILE_CLIENT 			= "textFileClient";
	public final static String ACTION_TEXT_FILE_JOB 			= "textFileJob";
	
	public final static String ACTION_UNZIP_FILE 				= "unzipFile";
	public final static String ACTION_ZIP_FILES 				= "zipFiles";

	public final static String ACTION_CREATE_JOB 				= "createJob";
	
	public final static String ACTION_CHECK_OUT_FILE 			= "checkoutFile";
	public final static String ACTION_CHECK_OUT_JOB 			= "checkoutJob";
	
	public final static String ACTION_SEARCH_JOB 				= "jobSearch";
	
	public final static String ACTION_SAVE_JOB 					= "saveJob";
	public final static String ACTION_DELETE_JOB 				= "deleteJob";
	public final static String ACTION_DELETE_FILE_FROM_JOB 		= "deleteFileFromJob";
	
	public final static String ACTION_CALLAS_PDFTOOLBOX 		= "Callas-pdfToolbox";
	public final static String ACTION_PITSTOP 					= "CIP-PitStop";
	public final static String ACTION_ADPOINT 					= "AdPointCall";
	public final static String ACTION_ADRESA 					= "AdresaCall";
	public final static String ACTION_SUITETALK 				= "SuiteTalkCall";

	public final static String ACTION_PUBLISH_WEB_CONTENT 		= "webcontentPublish";
	public final static String ACTION_UNPUBLISH_WEB_CONTENT 	= "webcontentUnpublish";
	
	public static String getXML(final AASAModel data)
	{
		// The tree type chooses the body: an action set lists its children, an action writes only
		// its id, and any other type leaves the asa element with no body.
		final StringBuffer xml = new StringBuffer();
		
		xml.append("<asa")
			.append(" type").append("=\"").append(data.getTreeType()).append("\"")
			.append(">")
			
			;
		
		switch(data.getTreeType())
		{
		case TYPE_ACTIONSET:
			xml
				.append("\n\t<actionset")
					.append(" id").append("=\"").append(data.getSystemID()).append("\"")
					.append(" />")
				
				.append("\n\t<childrenList>")
				;
			
			final int childCount = data.getChildCount();
			
			// Each child is serialised as a complete asa element of its own, so nesting has no
			// depth limit. The mirrored recursion in parseNodeActionSet reads these elements back.
			for(int i = 0; i < childCount; i++)
			{
				xml
					.append("\n\t\t<child>")
					.append(getXML((AASAModel) data.getChildAt(i)))
					.append("\n\t\t</child>")
					;
			}
			
			xml
				.append("\n\t</childrenList>")
				;
			
			break;
			
		// For an action with id 7, the result is <asa type="action">, then a tab-indented <action
		// id="7"> with its closing tag, then </asa>.
		case TYPE_ACTION:
			xml
				.append("\n\t<action")
					.append(" id").append("=\"").append(data.getSystemID()).append("\"")
					.append(">")
				.append("\n\t</action>")
				;
			break;
		}
		
		xml
			.append("\n")
			.append("</asa>")
			;
		
		
		return xml.toString();
	}
	
	//Element has the root asa
	public static CargoAction parseNodeAction(final Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException
	{
		CargoAction mod = null;
		
			// The id attribute must hold an integer. Otherwise Integer.parseInt throws
			// NumberFormatException, which is an IllegalArgumentException, so callers that catch
			// that type also catch this failure.
			mod = (CargoAction) CargoUtil.getDataWithID("Cargo.action", Integer.parseInt((String) LUtil.getXPathResult(elData, "./action/@id", null, XPathConstants.STRING)));
		
		return mod;
	}
	
	public static CargoActionSet parseNodeActionSet(final Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException
	{
		CargoActionSet mod = null;

			// The action set is fetched by id and its stored children are kept. Each parsed child
			// is appended to that child list.
			mod = (CargoActionSet) CargoUtil.getDataWithID("Cargo.actionSet", Integer.parseInt((String) LUtil.getXPathResult(elData, "./actionset/@id", null, XPathConstants.STRING)));
		
			NodeList lstChildren = null;
			AASAModel modChild = null;
			
			lstChildren = (NodeList) LUtil.getXPathResult(elData, "./childrenList/child", null, XPathConstants.NODESET);
			
			final int childCount = lstChildren == null ? 0 : lstChildren.getLength();
			
			for(int i = 0; i < childCount; i++)
			{
				modChild = parseXML((Element) LUtil.getXPathResult((Element) lstChildren.item(i), "./*[1]", null, XPathConstants.NODE));

				if(modChild != null)
				{
					mod.getChildren().add(modChild);
				}
			}
			
			lstChildren = null;
			modChild = null;
		
		return mod;
	}
	
	//Element has the root asa
	public static AASAModel parseXML(final Element elData) throws XPathExpressionException, IllegalArgumentException, TransformerException
	{
		String strType = (String) LUtil.getXPathResult(elData, "./@type", null, XPathConstants.STRING);
		
		// A missing type attribute comes back from the XPath lookup as a string that matches
		// neither case, so it ends in the null return below.
		switch(strType)
		{
		case TYPE_ACTIONSET:
			return parseNodeActionSet(elData);
			
		case TYPE_ACTION:
			return parseNodeAction(elData);
		}
		
		//Unknown type
		return null;
	}
	
	public static List<AASAModel> parseList(final Element elRoot)
	{
		NodeList lstItems = null;
		List<AASAModel> lstData = new ArrayList<AASAModel>();
		
		AASAModel dataTmp = null;
		
		try
		{
			// A null root gives an empty list. A failed XPath lookup is printed, and the method
			// also returns an empty list.
			lstItems = elRoot == null ? null : (NodeList) LUtil.getXPathResult(elRoot, "./*", null, XPathConstants.NODESET);
	
		} catch (XPathExpressionException | IllegalArgumentException e)
		{e.printStackTrace();}
		
		final int count = lstItems == null ? 0 : lstItems.getLength();
		
		for(int i = 0; i < count; i++)
		{
			try
			{
				// Unlike parseNodeActionSet, this loop adds null results for unknown types to the
				// list. An element that fails to parse is printed and skipped, and the loop moves
				// on to the next one.
				dataTmp = parseXML((Element) lstItems.item(i));
				
				lstData.add(dataTmp);
				
			} catch (XPathExpressionException | IllegalArgumentException
					| TransformerException e)
			{e.printStackTrace();}
			
			
		}
		
		lstItems = null;
		return lstData;		
	}

	
}
