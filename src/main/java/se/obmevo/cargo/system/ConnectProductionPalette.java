package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.core.LUtil;

/**
 * Production palette holding a layout and a database call setup
 */
public class ConnectProductionPalette extends ALayoutSystemData implements Serializable
{
    /**
     * Default constructor
     */
    public ConnectProductionPalette()
    {
        this(-1, UUID.randomUUID().toString());
    }
    
    /**
     * Constructor 
     * @param iID
     * @param strUID
     */
    public ConnectProductionPalette(int iID, String strUID)
    {
        super(iID, strUID);
    }
    
    /**
     * Gets the database call setup that keeps the SQL and parameter information about th printjob
     * @return The XML representation of the database call setup
     */
    public String getDatabaseCallSetup()
    {
        return getDataProperty(PROP_DATABASE_CALL_SETUP);
    }

    /**
     * Gets the components that reside on the production palette
     * @return The list of components
     */
	public List<ComponentValuePair> getLayoutComponents() 
	{
		// The component list is built once and cached. The field is transient, so the list is
		// rebuilt after deserialization, and setLayoutXML resets it.
		if (mlstComponentValue == null)
		{
			mlstComponentValue = new ArrayList<ComponentValuePair>();
			try {
				Document doc = LUtil.getXMLDocument(getLayoutXML());
				// Selects every cargoInput and cargoResource element under any page, in document
				// order.
				NodeList lst = (NodeList) LUtil.getXPathResult(doc.getDocumentElement(),
							"//page/*[self::cargoInput or self::cargoResource]",
							null, XPathConstants.NODESET);
				Element elInput = null;
                String strCID = null, strTextValue = null;
				int iM = (lst == null?0:lst.getLength());
				for (int i=0; i<iM; i++)
				{
                    elInput = (Element)lst.item(i);
					strCID = elInput.getAttribute("cid");
					// An XPath STRING result on no match is the empty string, so a component
					// without a text parameter is paired with "".
					strTextValue = (String)LUtil.getXPathResult(elInput, "./parameter[@key='text']", null, XPathConstants.STRING);
					mlstComponentValue.add(new ComponentValuePair(strCID, strTextValue));
				}
                doc = null;
                elInput = null;
                strCID = null;
                strTextValue = null;
                lst = null;
			} 
			catch (IOException | XPathExpressionException | IllegalArgumentException e) {
				// The list was created before parsing started. After a failure the entries added
				// so far are kept and returned, and parsing is not retried until the layout is set
				// again.
				e.printStackTrace();
			}
		}
		return mlstComponentValue;
	}
    
    /**
     * Sets the layout and drops the components read from the previous one
     */
    @Override
    public void setLayoutXML(String strLayoutPosition, String strXML)
    {
        // Clears the cache first so the next getLayoutComponents reads the new layout.
        mlstComponentValue = null;
        super.setLayoutXML(strLayoutPosition, strXML);
    }

    /**
     * Sets the database call setup that keeps the SQL and parameter information about th printjob
     * @param strXML The XML representation of the database call setup
     */
    public void setDatabaseCallSetup(String strXML)
    {
        setDataProperty(PROP_DATABASE_CALL_SETUP, strXML, true);
    }
    

	protected void willSetProperty(String strKey, String strValue, boolean fXML) 
	{
		// The lowercase key "layout" is stored under "Layout". All other keys pass through
		// unchanged.
		if ("layout".equals(strKey)) strKey = "Layout";
		setDataProperty(strKey, strValue, fXML);
	}
	
    public static final String PROP_DATABASE_CALL_SETUP = "databaseCallSetup";

    static final long serialVersionUID = 1L;
	private transient List<ComponentValuePair> mlstComponentValue;
}
