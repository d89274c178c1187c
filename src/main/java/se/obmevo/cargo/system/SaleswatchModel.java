package se.obmevo.cargo.system;

import java.io.Serializable;

import se.obmevo.cargo.Access;
import se.obmevo.cargo.AllowEmptyJobOption;
import se.obmevo.core.SystemData;

/**
 * Settings for a sales watch. It holds three layouts (result view, detail view and search filter),
 * each with a saved XML version and a temporary override, plus search, job and access settings
 * kept as properties. Layout changes are reported to registered LayoutXMLListener instances.
 */
public class SaleswatchModel extends SystemData implements Serializable, ILayoutHolder2
{
	/** SERIAL VERSION UID. */
	static final long serialVersionUID = 1L;

	// --------------------------------------------------------------------------
	// LAYOUT TYPE CONSTANTS
	// --------------------------------------------------------------------------

	/** RESULT LAYOUT. */
	public static final String LAYOUT_ID_RESULT_VIEW = "resultViewLayout";

	/** DETAIL LAYOUT. */
	public static final String LAYOUT_ID_DETAIL_VIEW = "detailViewLayout";

	/** SEARCH FILTER LAYOUT. */
	public static final String LAYOUT_ID_SEARCH_FILTER = "searchFilterLayout";

	// --------------------------------------------------------------------------
	// SYSTEM PROPERTY CONSTANTS
	// --------------------------------------------------------------------------

	/** ACCESS TYPE PROPERTY. */
	public static final String PROP_ACCESS = "access";

	/** SEARCH FILTER LAYOUT PROPERTY. */
	public static final String PROP_SEARCH_FILTER_LAYOUT_XML = "searchFilterLayoutXML";

	/** SEARCH FILTER TEMPORARY LAYOUT PROPERTY. */
	public static final String PROP_SEARCH_FILTER_TEMP_LAYOUT = "searchFilterTempLayout";

	/** RESULT VIEW LAYOUT PROPERTY. */
	public static final String PROP_RESULT_VIEW_LAYOUT_XML = "resultItemLayoutXML";

	/** RESULT VIEW TEMPORARY LAYOUT PROPERTY. */
	public static final String PROP_RESULT_VIEW_TEMP_LAYOUT = "resultViewTempLayout";

	/** DETAIL VIEW LAYOUT PROPERTY. */
	public static final String PROP_DETAIL_VIEW_LAYOUT_XML = "detailItemLayoutXML";

	/** DETAIL VIEW TEMPORARY LAYOUT PROPERTY. */
	public static final String PROP_DETAIL_VIEW_TEMP_LAYOUT = "detailViewTempLayout";

	/** SEARCH ALLOW EMPTY JOBS PROPERTY. */
	public static final String PROP_SEARCH_ALLOW_EMPTY_JOBS = "searchAllowEmptyJobs";

	/** CONDITIONAL EMPTY JOBS KEY PROPERTY. */
	public static final String PROP_CONDITIONAL_EMPTY_JOBS_KEY = "conditionalEmptyJobsKey";

	/** CONDITIONAL EMPTY JOBS OPTION PROPERTY. */
	public static final String PROP_CONDITIONAL_EMPTY_JOBS_OPTION = "conditionalEmptyJobsOption";

	/** CONDITIONAL EMPTY JOBS VALUE PROPERTY. */
	public static final String PROP_CONDITIONAL_EMPTY_JOBS_VALUE = "conditionalEmptyJobsValue";

	/** IS SOURCE FROM JOBS PROPERTY. */
	public static final String PROP_RESULT_AS_JOBS = "resultAsJobs";

	/** RESULT JOB THUMBNAIL URI PROPERTY. */
	public static final String PROP_RESULT_JOB_THUMBNAIL_URI = "resultJobThumbnailURI";

	/** RESULT JOB PREVIEW URI PROPERTY. */
	public static final String PROP_RESULT_JOB_PREVIEW_URI = "resultJobPreviewURI";

	/** RESULT JOB DOWNLOAD URI PROPERTY. */
	public static final String PROP_RESULT_JOB_DOWNLOAD_URI = "resultJobDownloadURI";

	/** SEARCH FILTER XML PROPERTY. */
	public static final String PROP_SEARCH_FILTER_XML = "searchFilterXML";

	/** ACTION SETUP XML PROPERTY. */
	public static final String PROP_ACTION_SETUP_XML = "actionSetupXML";

	/** LOCALE PROPERTY. */
	public static final String PROP_LOCALE = "locale";

	// --------------------------------------------------------------------------
	// CONSTRUCTORS
	// --------------------------------------------------------------------------

	/**
	 * DEFAULT CONSTRUCTOR.
	 */
	public SaleswatchModel()
	{
	}

	/**
	 * INTERNAL CONSTRUCTOR.
	 *
	 * @param iID
	 *              The system id
	 */
	public SaleswatchModel(int iID)
	{
		super(iID);
	}

	// --------------------------------------------------------------------------
	// PUBLIC CLASS METHODS
	// --------------------------------------------------------------------------

	/**
	 * ADD XML LAYOUT LISTENER.
	 *
	 * @param l
	 * 				The listener to add
	 */
	@Override
	public void addXMLLayoutListener(LayoutXMLListener l)
	{
		// The listener is registered under LayoutXMLListener.class, the key the fire methods match
		// when they walk the pairs.
		getListeners().add(LayoutXMLListener.class, l);
	}

	/**
	 * FIRE LAYOUT DETAIL VIEW CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new xml layout
	 */
	protected void fireLayoutDetailViewChanged(String strXML)
	{
		// The listener array holds class/listener pairs, with the class at even indexes and its
		// listener right after it. The loop steps by two and reads the listener at i + 1. A null
		// array counts as empty.
		Object rglistener[] = getListeners().getListenerList();
		// Stopping at length - 1 keeps i + 1 inside the array. For an empty array this is -1, so
		// the loop does not run.
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			// The identity check on the class skips entries registered under any other listener
			// type. Listeners are called in array order, starting from the front.
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLChanged(this, LAYOUT_ID_DETAIL_VIEW, strXML);
		}

		rglistener = null;
	}

	/**
	 * FIRE LAYOUT DETAIL VIEW TEMPORARY CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new temporary xml layout
	 */
	protected void fireLayoutDetailViewTemporaryChanged(String strXML)
	{
		// This walks the pairs the same way as fireLayoutDetailViewChanged but calls
		// layoutXMLTemporaryChanged.
		Object rglistener[] = getListeners().getListenerList();
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLTemporaryChanged(this, LAYOUT_ID_DETAIL_VIEW, strXML);
		}

		rglistener = null;
	}

	/**
	 * FIRE LAYOUT RESULT VIEW CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new xml layout
	 */
	protected void fireLayoutResultViewChanged(String strXML)
	{
		// Same pair walk; the layout id passed is LAYOUT_ID_RESULT_VIEW.
		Object rglistener[] = getListeners().getListenerList();
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLChanged(this, LAYOUT_ID_RESULT_VIEW, strXML);
		}

		rglistener = null;
	}

	/**
	 * FIRE LAYOUT RESULT VIEW TEMPORARY CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new temporary xml layout
	 */
	protected void fireLayoutResultViewTemporaryChanged(String strXML)
	{
		Object rglistener[] = getListeners().getListenerList();
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLTemporaryChanged(this, LAYOUT_ID_RESULT_VIEW, strXML);
		}

		rglistener = null;
	}

	/**
	 * FIRE LAYOUT SEARCH FILTER CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new xml layout
	 */
	protected void fireLayoutSearchFilterChanged(String strXML)
	{
		// Same pair walk; the layout id passed is LAYOUT_ID_SEARCH_FILTER.
		Object rglistener[] = getListeners().getListenerList();
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLChanged(this, LAYOUT_ID_SEARCH_FILTER, strXML);
		}

		rglistener = null;
	}

	/**
	 * FIRE LAYOUT SEARCH FILTER TEMPORARY CHANGED EVENT.
	 *
	 * @param strXML
	 * 				The new temporary xml layout
	 */
	protected void fireLayoutSearchFilterTemporaryChanged(String strXML)
	{
		Object rglistener[] = getListeners().getListenerList();
		int iM = (rglistener == null ? 0 : rglistener.length - 1);
		for(int i = 0; i < iM; i += 2)
		{
			if (rglistener[i] == LayoutXMLListener.class)
				((LayoutXMLListener) rglistener[i + 1]).layoutXMLTemporaryChanged(this, LAYOUT_ID_SEARCH_FILTER, strXML);
		}

		rglistener = null;
	}

	/**
	 * GET ACCESS TYPE.
	 *
	 * @return String
	 * 				The access type
	 * @see se.obmevo.cargo.Access
	 */
	public String getAccessType()
	{
		// An unset access type falls back to Access.LOGIN_REQUIRED, so a new model requires login
		// until another type is stored.
		return ((String) getProperty(PROP_ACCESS, Access.LOGIN_REQUIRED.getValue()));
	}

	/**
	 * GET ACTION SETUP XML.
	 *
	 * @return String
	 * 				The action setup xml data
	 */
	public String getActionSetupXML()
	{
		return (getDataProperty(PROP_ACTION_SETUP_XML));
	}

	/**
	 * @return String
	 * 				The conditional empty jobs key
	 */
	public String getConditionalEmptyJobsKey()
	{
		return (getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_KEY));
	}

	/**
	 * @return String
	 * 				The conditional empty jobs option
	 */
	public String getConditionalEmptyJobsOption()
	{
		return (getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_OPTION));
	}

	/**
	 * @return String
	 * 				The conditional empty jobs value
	 */
	public String getConditionalEmptyJobsValue()
	{
		return (getDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_VALUE));
	}

	/**
	 * GET CURRENT DETAIL VIEW XML LAYOUT.
	 *
	 * @return String
	 * 				The current detail xml layout
	 */
	public String getCurrentDetailViewLayoutXML()
	{
		// While the temporary layout is non-empty it overrides the saved one. An absent or empty
		// temporary value falls back to the saved detail layout, so setting the temporary layout
		// to "" brings the saved one back.
		return ((((String) getTempProperty(PROP_DETAIL_VIEW_TEMP_LAYOUT, "")).length() == 0 ? getDetailViewLayoutXML() : (String) getTempProperty(PROP_DETAIL_VIEW_TEMP_LAYOUT, "")));
	}

	/**
	 * GET CURRENT XML LAYOUT.
	 *
	 * @param strLayoutType
	 * 				The type of xml layout
	 * @return String
	 * 				The current xml layout
	 */
	@Override
	public String getCurrentLayoutXML(String strLayoutType)
	{
		// An unknown or null layout type yields "" rather than null. Calling equals on the
		// constant keeps a null type from throwing.
		String strLayoutXML = "";
		if (LAYOUT_ID_RESULT_VIEW.equals(strLayoutType))
			strLayoutXML = getCurrentResultViewLayoutXML();
		else
		if (LAYOUT_ID_DETAIL_VIEW.equals(strLayoutType))
			strLayoutXML = getCurrentDetailViewLayoutXML();
		else
		if (LAYOUT_ID_SEARCH_FILTER.equals(strLayoutType))
			strLayoutXML = getCurrentSearchFilterLayoutXML();

		return (strLayoutXML);
	}

	/**
	 * GET CURRENT RESULT VIEW XML LAYOUT.
	 *
	 * @return String
	 * 				The current result xml layout
	 */
	public String getCurrentResultViewLayoutXML()
	{
		// Same override rule for the result view: a non-empty temporary layout wins, otherwise the
		// saved layout is returned.
		return ((((String) getTempProperty(PROP_RESULT_VIEW_TEMP_LAYOUT, "")).length() == 0 ? getResultViewLayoutXML() : (String) getTempProperty(PROP_RESULT_VIEW_TEMP_LAYOUT, "")));
	}

	/**
	 * GET CURRENT SEARCH FILTER LAYOUT.
	 *
	 * @return String
	 * 				The current filter xml layout
	 */
	public String getCurrentSearchFilterLayoutXML()
	{
		// Same override rule for the search filter layout.
		return ((((String) getTempProperty(PROP_SEARCH_FILTER_TEMP_LAYOUT, "")).length() == 0 ? getSearchFilterLayoutXML() : (String) getTempProperty(PROP_SEARCH_FILTER_TEMP_LAYOUT, "")));
	}

	/**
	 * GET DETAIL VIEW XML LAYOUT DATA.
	 *
	 * @return String
	 * 				The detail xml data layout
	 */
	public String getDetailViewLayoutXML()
	{
		return (getDataProperty(PROP_DETAIL_VIEW_LAYOUT_XML));
	}

	/**
	 * GET LOCALE ID.
	 *
	 * @return String
	 * 				The id for the locale context
	 */
	public String getLocaleID()
	{
		// An unset locale reads as "" rather than null.
		return ((String) getProperty(PROP_LOCALE, ""));
	}

	/**
	 * GET RESULT AS JOBS FLAG.
	 *
	 * @return boolean
	 * 				Boolean value determining if the source for result should be jobs
	 */
	public boolean getResultAsJobs()
	{
		// Only the exact string "true" counts. A missing, null or any other value reads as false.
		return ("true".equals(getDataProperty(PROP_RESULT_AS_JOBS)));
	}

	/**
	 * GET RESULT JOB DOWNLOAD URI.
	 *
	 * @return String
	 * 				The uri to the job download
	 */
	public String getResultJobDownloadURI()
	{
		// An unset URI reads as "". The preview and thumbnail getters follow the same rule.
		return ((String) getProperty(PROP_RESULT_JOB_DOWNLOAD_URI, ""));
	}

	/**
	 * GET RESULT JOB PREVIEW URI.
	 *
	 * @return String
	 * 				The uri to the job preview
	 */
	public String getResultJobPreviewURI()
	{
		return ((String) getProperty(PROP_RESULT_JOB_PREVIEW_URI, ""));
	}

	/**
	 * GET RESULT JOB THUMBNAIL URI.
	 *
	 * @return String
	 * 				The uri to the job thumbnail
	 */
	public String getResultJobThumbnailURI()
	{
		return ((String) getProperty(PROP_RESULT_JOB_THUMBNAIL_URI, ""));
	}

	/**
	 * GET RESULT VIEW XML LAYOUT DATA.
	 *
	 * @return String
	 * 				The result xml layout data
	 */
	public String getResultViewLayoutXML()
	{
		return (getDataProperty(PROP_RESULT_VIEW_LAYOUT_XML));
	}

	/**
	 * @return AllowEmptyJobOption The search allow empty jobs option for the source
	 */
	public AllowEmptyJobOption getSearchAllowEmptyJobs()
	{
		// The stored string is turned back into an option by AllowEmptyJobOption.parse, the
		// counterpart of the getValue the setter writes.
		return AllowEmptyJobOption.parse(getDataProperty(PROP_SEARCH_ALLOW_EMPTY_JOBS));
	}

	/**
	 * GET SEARCH FILTER LAYOUT XML DATA.
	 *
	 * @return String
	 * 				The search filter xml layout
	 */
	public String getSearchFilterLayoutXML()
	{
		return (getDataProperty(PROP_SEARCH_FILTER_LAYOUT_XML));
	}

	/**
	 * GET SEARCH FILTER XML DATA.
	 *
	 * @return String
	 * 				The search filter xml data
	 */
	public String getSearchFilterXML()
	{
		return (getDataProperty(PROP_SEARCH_FILTER_XML));
	}

	/**
	 * REMOVE XML LAYOUT LISTENER.
	 *
	 * @param l
	 * 				The listener to remove
	 */
	@Override
	public void removeXMLLayoutListener(LayoutXMLListener l)
	{
		// Removal uses the same class key as registration, so a listener added under another key
		// is not removed here.
		getListeners().remove(LayoutXMLListener.class, l);
	}

	/**
	 * SET ACCESS TYPE.
	 *
	 * @param strAccessType
	 * 				The new access type
	 */
	public void setAccessType(String strAccessType)
	{
		setDataProperty(PROP_ACCESS, strAccessType, false);
	}

	/**
	 * SET ACTION SETUP XML DATA.
	 *
	 * @param strXML
	 * 				The new action setup xml data
	 */
	public void setActionSetupXML(String strXML)
	{
		setDataProperty(PROP_ACTION_SETUP_XML, strXML, true);
	}

	/**
	 * @param str The new conditional empty jobs key
	 */
	public void setConditionalEmptyJobsKey(String str)
	{
		setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_KEY, str, false);
	}

	/**
	 * @param str The new conditional empty jobs option
	 */
	public void setConditionalEmptyJobsOption(String str)
	{
		setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_OPTION, str, false);
	}

	/**
	 * @param str The new conditional empty jobs value
	 */
	public void setConditionalEmptyJobsValue(String str)
	{
		setDataProperty(PROP_CONDITIONAL_EMPTY_JOBS_VALUE, str, false);
	}

	/**
	 * SET DETAIL VIEW XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The xml data for detail view
	 */
	public void setDetailViewLayoutXML(String strXML)
	{
		// The value is stored before listeners are notified. A listener that reads the layout back
		// during its callback then sees the new XML, so keep this order.
		setDataProperty(PROP_DETAIL_VIEW_LAYOUT_XML, strXML, true);

		fireLayoutDetailViewChanged(strXML);
	}

	/**
	 * SET DETAIL VIEW TEMPORARY XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The temporary xml data for detail view
	 */
	public void setDetailViewTemporaryLayout(String strXML)
	{
		// Only the temporary value changes. The saved detail layout stays as it was and shows
		// again once the temporary one is cleared to "".
		setTempProperty(PROP_DETAIL_VIEW_TEMP_LAYOUT, strXML);

		fireLayoutDetailViewTemporaryChanged(strXML);
	}

	/**
	 * SET LAYOUT XML DATA FOR SPECIFIED TYPE.
	 *
	 * @param strLayoutType
	 * 				The type of layoutID
	 * @param strXML
	 * 				The new xml data to set for the layout type
	 */
	@Override
	public void setLayoutXML(String strLayoutType, String strXML)
	{
		// An unknown or null layout type is ignored, so nothing is stored and no listener is
		// notified.
		if (LAYOUT_ID_RESULT_VIEW.equals(strLayoutType))
			this.setResultViewLayoutXML(strXML);
		else
		if (LAYOUT_ID_DETAIL_VIEW.equals(strLayoutType))
			this.setDetailViewLayoutXML(strXML);
		else
		if (LAYOUT_ID_SEARCH_FILTER.equals(strLayoutType))
			this.setSearchFilterLayoutXML(strXML);
	}

	/**
	 * SET LOCALE ID.
	 *
	 * @param strLocaleID
	 * 				The new locale
	 */
	public void setLocaleID(String strLocaleID)
	{
		setDataProperty(PROP_LOCALE, strLocaleID, false);
	}

	/**
	 * SET IS SOURCE FROM JOBS FLAG.
	 *
	 * @param fJob
	 * 				Flag determining if the source for result are from jobs
	 */
	public void setResultAsJobs(boolean fJob)
	{
		// The flag is written as "true" or "false" so getResultAsJobs reads it back exactly.
		setDataProperty(PROP_RESULT_AS_JOBS, (fJob ? "true" : "false"), false);
	}

	/**
	 * SET RESULT JOB DOWNLOAD URI.
	 *
	 * @param strURI
	 * 				The new result job download uri
	 */
	public void setResultJobDownloadURI(String strURI)
	{
		setDataProperty(PROP_RESULT_JOB_DOWNLOAD_URI, strURI, false);
	}

	/**
	 * SET RESULT JOB PREVIEW URI.
	 *
	 * @param strURI
	 * 				The new result job preview uri
	 */
	public void setResultJobPreviewURI(String strURI)
	{
		setDataProperty(PROP_RESULT_JOB_PREVIEW_URI, strURI, false);
	}

	/**
	 * SET RESULT JOB THUMBNAIL URI.
	 *
	 * @param strURI
	 * 				The new result job thumbnail uri
	 */
	public void setResultJobThumbnailURI(String strURI)
	{
		setDataProperty(PROP_RESULT_JOB_THUMBNAIL_URI, strURI, false);
	}

	/**
	 * SET RESULT VIEW XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The xml data for result view layout
	 */
	public void setResultViewLayoutXML(String strXML)
	{
		// Store first, then notify, as for the detail view.
		setDataProperty(PROP_RESULT_VIEW_LAYOUT_XML, strXML, true);

		fireLayoutResultViewChanged(strXML);
	}

	/**
	 * SET RESULT VIEW TEMPORARY XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The temporary xml data for result view layout
	 */
	public void setResultViewTemporaryLayout(String strXML)
	{
		// The saved result layout is left untouched; only the temporary override and its event
		// change.
		setTempProperty(PROP_RESULT_VIEW_TEMP_LAYOUT, strXML);

		fireLayoutResultViewTemporaryChanged(strXML);
	}

	/**
	 * @param type The new search allow empty jobs type
	 */
	public void setSearchAllowEmptyJobs(AllowEmptyJobOption type)
	{
		// A null option is stored as DO_NOT_ALLOW_IF_FILE_SEARCH, so null never reaches the
		// property.
		setDataProperty(PROP_SEARCH_ALLOW_EMPTY_JOBS, (type == null ? AllowEmptyJobOption.DO_NOT_ALLOW_IF_FILE_SEARCH.getValue() : type.getValue()), false);
	}

	/**
	 * SET SEARCH FILTER XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The new xml search filter layout data
	 */
	public void setSearchFilterLayoutXML(String strXML)
	{
		// Store first, then notify, as for the other saved layouts.
		setDataProperty(PROP_SEARCH_FILTER_LAYOUT_XML, strXML, true);

		fireLayoutSearchFilterChanged(strXML);
	}

	/**
	 * SET SEARCH FILTER TEMPORARY XML LAYOUT DATA.
	 *
	 * @param strXML
	 * 				The new temporary xml search filter layout data
	 */
	public void setSearchFilterTemporaryLayout(String strXML)
	{
		// The saved search filter layout is left untouched; only the temporary override and its
		// event change.
		setTempProperty(PROP_SEARCH_FILTER_TEMP_LAYOUT, strXML);

		fireLayoutSearchFilterTemporaryChanged(strXML);
	}

	/**
	 * SET SEARCH FILTER XML DATA.
	 *
	 * @param strXML
	 * 				The new xml search filter data
	 */
	public void setSearchFilterXML(String strXML)
	{
		setDataProperty(PROP_SEARCH_FILTER_XML, strXML, true);
	}

	/**
	 * SET TEMPORARY LAYOUT XML DATA FOR SPECIFIED TYPE.
	 *
	 * @param strLayoutType
	 * 				The type of layoutID
	 * @param strXML
	 * 				The new temporary xml data to set for the layout type
	 */
	@Override
	public void setTemporaryLayoutXML(String strLayoutType, String strXML)
	{
		// An unknown or null layout type is ignored here too, so no temporary value is stored and
		// no event is fired.
		if (LAYOUT_ID_RESULT_VIEW.equals(strLayoutType))
			this.setResultViewTemporaryLayout(strXML);
		else
		if (LAYOUT_ID_DETAIL_VIEW.equals(strLayoutType))
			this.setDetailViewTemporaryLayout(strXML);
		else
		if (LAYOUT_ID_SEARCH_FILTER.equals(strLayoutType))
			this.setSearchFilterTemporaryLayout(strXML);
	}

}
