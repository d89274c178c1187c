package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.connect.CargoConnectType;
import se.obmevo.core.SystemData;

/**
 * Connect workflow model. Its order and material reminder setups are stored as XML data
 * properties.
 */
public class ConnectModel extends SystemData implements Serializable
{
    /**
     * Default empty constructor
     */
    public ConnectModel()
    {
    }
    
    /**
     * Constructor for this class
     * 
     * @param iID
     *            The ID of the connect workflow record
     */
    public ConnectModel(int iID)
    {
        super(iID);
    }
    
    /**
     * Gets the sort of Connect workflow the model represents
     * @return The type of the Connect workflow
     */
    public CargoConnectType getConnectType()
    {
        // CargoConnectType.parse maps the stored string, or a missing one, to a type.
        return CargoConnectType.parse(getDataProperty(PROP_CONNECT_TYPE));
    }

    /**
     * Gets the XML data of the material reminder setup. It keeps all layout and workflow action information in the model. 
     * @return The XML data containing material reminder setup
     */
    public String getMaterialReminderSetup()
    {
        return getDataProperty(PROP_MATERIAL_REMINDER_SETUP);
    }    
    
    /**
     * Gets the XML data of the order setup. It keeps all layout and workflow action information in the model. 
     * @return The XML data containing order setup
     */
    public String getOrderSetup()
    {
        return getDataProperty(PROP_ORDER_SETUP);
    }
    
    /**
     * Sets the Connect workflow type the model represents
     * @param type
     */
    public void setConnectType(CargoConnectType type)
    {
        // A null type stores CLASSIC, so the property never gets a null value from this setter.
        setDataProperty(PROP_CONNECT_TYPE, type == null ? CargoConnectType.CLASSIC.getValue() : type.getValue(), false);        
    }
    
    /**
     * Sets the XML setup in regards to the material reminder for Connect
     * @param strXML The XML string containing the workflow and layout information
     */
    public void setMaterialReminderSetup(String strXML)
    {
        // The final argument true stores the setup flagged as XML.
        setDataProperty(PROP_MATERIAL_REMINDER_SETUP, strXML, true);       
    }

    /**
     * Sets the XML setup in regards to order execution for Connect
     * @param strXML The XML string containing the workflow and layout information
     */
    public void setOrderSetup(String strXML)
    {
        setDataProperty(PROP_ORDER_SETUP, strXML, true);       
    }
    
    /**
     * Sets the XML data representing the model. It keeps all layout and workflow action information in the model. 
     * @param strXML The XML string
     */
    @Override
    public void setXMLData(String strXML)
        throws IOException, XPathExpressionException, IllegalArgumentException, TransformerException
    {
        // Incoming XML is converted before the superclass stores it, so every load through
        // setXMLData gets the converted form. If conversion throws, the exception propagates and
        // nothing is stored.
        strXML = CargoUtil.convertFilterActionTreeToFilteredActions(strXML);
        super.setXMLData(strXML);
    }
    
    public static final String PROP_CONNECT_TYPE = "connectType";
    public static final String PROP_ORDER_SETUP = "orderSetup";
    public static final String PROP_MATERIAL_REMINDER_SETUP = "materialReminderSetup";
    static final long serialVersionUID = 1L;
}
