package se.obmevo.cargo.system;

import se.obmevo.cargo.AllowEmptyJobOption;

/**
 * Template "CargoSource" definition connecting data to the batch process
 */
public class CargoDynamicSource extends AbstractCargoSource
{
    public CargoDynamicSource()
    {
        // The default source gets ID -1.
        this(-1);
    }
    /**
     * populates object 
     * 
     * @param iID
     */
    public CargoDynamicSource(int iID)
    {
        super(iID);
        // Every instance, whichever constructor is used, starts with the source type
        // "cargoSearch".
        setSourceType("cargoSearch");
    }
    
    public AllowEmptyJobOption getAllowEmptyJobs()
    {
        // AllowEmptyJobOption.parse decides how a stored string, or a missing one, maps to an
        // option.
        return AllowEmptyJobOption.parse(getDataProperty(PROP_ALLOW_EMPTY_JOBS_2));
    }
    
    public String getConditionalEmptyJobsKey ()
    {
        return getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_KEY);
    }
    
    public String getConditionalEmptyJobsOption()
    {
        return getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_OPTION);
    }
    
    public String getConditionalEmptyJobsValue()
    {
        return getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_VALUE);
    }
    
    /**
     * Returns whether a data property is XML
     * 
     * @param strKey
     *            The key of the data element
     * @return true if a data property is XML
     */
    @Override
    public boolean isDataPropertyXML(String strKey)
    {
        // The key match is case-sensitive, and this override does not consult the superclass. Only
        // these three keys count as XML, so PROP_ENABLE_SEARCH_LAYOUT and the empty-job keys are
        // plain values.
        if("Layout".equals(strKey) || 
           PROP_SEARCH_FILTER_XML_2.equals(strKey) || 
           "searchLayout".equals(strKey))
        {
            return true;
        }
        return false;
    }

    /**
     * Gets whether a "mobile" search layout is available
     * @return true if mobile layout is enabled
     */
    public boolean isSearchLayoutEnabled()
    {
        // Only the exact string "true" enables the layout. A missing property means disabled.
        return "true".equals(getDataProperty(PROP_ENABLE_SEARCH_LAYOUT));
    }
    
    /**
     * Returns the filter used to define the search areas of the source
     * @return The XML string containing the search filter
     */    
    public String getSearchFilterXML()
    {
        return getDataProperty(PROP_SEARCH_FILTER_XML_2);
    }
    
    public void setAllowEmptyJobs(AllowEmptyJobOption type)
    {
        // A null option stores DO_NOT_ALLOW_IF_FILE_SEARCH, so the property never gets a null
        // value from this setter.
        setDataProperty(PROP_ALLOW_EMPTY_JOBS_2, type == null ? AllowEmptyJobOption.DO_NOT_ALLOW_IF_FILE_SEARCH.getValue() : type.getValue(), false);        
    }
    
    public void setConditionalEmptyJobsKey (String key)
    {
        setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_KEY, key, false);
    }
    
    public void setConditionalEmptyJobsOption(String option)
    {
        setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_OPTION, option, false);
    }
    
    public void setConditionalEmptyJobsValue(String value)
    {
        setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_VALUE, value, false);
    }
    
    /**
     * Enables the "search-like" layout
     * @param fEnable
     *            true to define that the source layout is a search layout
     */
    public void setEnableSearchLayout(boolean fEnable)
    {
        setDataProperty(PROP_ENABLE_SEARCH_LAYOUT, (fEnable?"true":"false"), false);
    }
    
    /**
     * Sets the search filter
     * @param strXML
     *            The search filter xml string
     */
    public void setSearchFilterXML(String strXML)
    {
        setDataProperty(PROP_SEARCH_FILTER_XML_2, strXML, true);
    }
    
    public static final String PROP_ENABLE_SEARCH_LAYOUT = "enableSearchLayout";
    public static final String PROP_ALLOW_EMPTY_JOBS_2 = "allowEmptyJobs";
    public static final String PROP_CONDITIONAL_EMPTY_JOBS_KEY = "conditionalEmptyJobsKey";
    public static final String PROP_CONDITIONAL_EMPTY_JOBS_OPTION = "conditionalEmptyJobsOption";
    public static final String PROP_CONDITIONAL_EMPTY_JOBS_VALUE = "conditionalEmptyJobsValue";
    public static final String PROP_SEARCH_FILTER_XML_2 = "searchFilterXML";    

    static final long serialVersionUID = 1L;
}
