package se.obmevo.cargo.system;

/**
 * Leaf node of a detail view, holding a name and a data setup XML string.
 */
public class DetailViewGeneralDataModel extends ADetailViewModel
{
    /**
     * Creates empty instance of this class
     */
    public DetailViewGeneralDataModel()
    {
    }
    
    /**
     * Creates a general data model instance
     * @param strName The name of the model
     */
    public DetailViewGeneralDataModel(String strName)
    {
        setName(strName);
    }
    
    /**
     * Constructor
     * @param strName The name of the detail view model
     * @param strDataSetupXML The XML definition of the setup information 
     */
    public DetailViewGeneralDataModel(String strName, String strDataSetupXML)
    {
        setName(strName);
        // Both values are kept as plain properties. The setup XML is stored as given, without
        // parsing or checking.
        setDataSetupXML(strDataSetupXML);
    }

    @Override
    public boolean canHaveChildren()
    {
        // A leaf node that never takes children.
        return false;
    }

    /**
     * Gets the XML string representing the data setup of the model.
     * @return The data setup in XML format
     */
    public String getDataSetupXML()
    {
        // Returns "" when no setup has been set.
        return (String)getProperty(PROP_DATA_SETUP_XML, "");
    }
    
    /**
     * Gets the name of the detail view model.
     * @return The name of the model
     */
    @Override
    public String getName()
    {
        // Returns "" when no name is set, which is also what toString then gives.
        return (String)getProperty(PROP_NAME, "");
    }

    @Override
    public String getTreeType() 
    {
        return "generalData";
    }    
    
    /**
     * Sets the XML string representing the data setup of the model
     * @param strSetupXML The data setup in XML format
     */
    public void setDataSetupXML(String strSetupXML)
    {
        setProperty(PROP_DATA_SETUP_XML, strSetupXML);
    }
    
    /**
     * Sets the name of the detail view model
     * @param strName The full qualified name of node
     */
    public void setName(String strName)
    {
        setProperty(PROP_NAME, strName);
    }
    
    @Override
    public String toString()
    {
        return getName();
    }
    
    public static final String PROP_DATA_SETUP_XML = "dataSetupXML";    
    public static final String PROP_NAME = "name";
    public static final long serialVersionUID = 1L;
}
