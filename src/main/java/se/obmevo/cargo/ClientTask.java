/*
 * Describes a task for the client as an ID, an optional destination and string properties, and
 * converts it to and from a clientTask XML element. parse reads the type attribute as the ID, an
 * optional destination child with root, routing and filename, and the properties/property entries
 * with key and value attributes. toXML writes the same layout, so its output can be read back by
 * parse. The property map is created lazily on first use.
 */
package se.obmevo.cargo;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.DestinationModel;
import se.obmevo.core.LUtil;

/**
 * Specifies a task to be executed at client.
 */
public class ClientTask implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mstrID;
	
	private DestinationModel mdest;
	
	private Map<String, String> mmapProp;
	
	public ClientTask(String strID){
		setID(strID);
	}
	
	/**
	 * The destination used by this task.
	 */
	public DestinationModel getDestination(){
		return mdest;
	}

	public String getID() {
		return mstrID;
	}
	/**
	 * Creates the map on first access, so the field stays null until a property is read or
	 * written.
	 */
	private Map<String, String> getProperties(){
		if(mmapProp == null){
			mmapProp = new HashMap<String, String>();
		}
		return mmapProp;
	}
	
	/**
	 * Stored values are never null, because setProperty removes the key instead, so a key that is
	 * present always yields a real value.
	 */
	public String getProperty(String strKey, String strDefault){
		if(getProperties().containsKey(strKey)){
			return getProperties().get(strKey);
		}else{
			return strDefault;
		}
	}
	
	public void setDestination(DestinationModel data){
		mdest = data;
	}
	
	public void setID(String strID){
		mstrID = strID;
	}
	
	/**
	 * A null value removes the key rather than storing null.
	 */
	public void setProperty(String strKey, String strValue){
		if(strValue == null){
			getProperties().remove(strKey);
		}else{
			getProperties().put(strKey, strValue);
		}
	}
	
	/**
	 * Returns null for a null element. A property element without a value attribute reads as an
	 * empty string under XPath string conversion, so it stores an empty value rather than removing
	 * the key.
	 */
	public static ClientTask parse(Element el)  throws XPathExpressionException, IllegalArgumentException{
		if(el == null) return null;
		ClientTask task = new ClientTask(el.getAttribute("type"));
		Element elDest = null;
		NodeList lstProp = null;
		DestinationModel dest = null;
		elDest = (Element)LUtil.getXPathResult(el, "./destination", null, XPathConstants.NODE);
		if(elDest != null){
			dest = DestinationModel.convertToDestination(null, (String)LUtil.getXPathResult(elDest, "./root", null, XPathConstants.STRING), 
					(String)LUtil.getXPathResult(elDest, "./routing", null, XPathConstants.STRING), 
					(String)LUtil.getXPathResult(elDest, "./filename", null, XPathConstants.STRING));
			task.setDestination(dest);
		}
		lstProp = (NodeList)LUtil.getXPathResult(el, "./properties/property", null, XPathConstants.NODESET);
		if(lstProp != null){
			int iM = lstProp.getLength();
			for(int i = 0; i < iM; i++){
				task.setProperty(
					(String)LUtil.getXPathResult((Element)lstProp.item(i), "./@key", null, XPathConstants.STRING),
					(String)LUtil.getXPathResult((Element)lstProp.item(i), "./@value", null, XPathConstants.STRING)
				);
			}
		}
		elDest = null;
		dest = null;
		return task;
	}
	
	public Element toXML() throws IOException{
		Document doc = LUtil.getEmptyDocument("clientTask");
		Element elRoot = doc.getDocumentElement();
		Element elDest = null;
		Element elProp = null;
		Element elT = null;
		//Type
		elRoot.setAttribute("type", getID());
		//Destination
		if(getDestination() != null){
			elDest = doc.createElement("destination");
			elT = doc.createElement("root");
			elT.appendChild(doc.createTextNode(getDestination().getRootFolder()));
			elDest.appendChild(elT);
			elT = doc.createElement("routing");
			elT.appendChild(doc.createTextNode(getDestination().getRoutingFolder()));
			elDest.appendChild(elT);
			elT = doc.createElement("filename");
			elT.appendChild(doc.createTextNode(getDestination().getFileName()));
			elDest.appendChild(elT);
			elRoot.appendChild(elDest);
		}
		//Properties
		elProp = doc.createElement("properties");
		// Entries follow the hash map's iteration order, so property order in the output is not
		// fixed; the properties element is written even when it is empty.
		for(String strKey : getProperties().keySet()){
			elT = doc.createElement("property");
			elT.setAttribute("key", strKey);
			elT.setAttribute("value", getProperties().get(strKey));
			elProp.appendChild(elT);
		}
		elRoot.appendChild(elProp);
		
		elDest = null;
		elProp = null;
		elT = null;
		// Returns the root of a new document, so under DOM rules a caller must import or adopt it
		// before appending it into another document.
		return elRoot;
	}	
}
