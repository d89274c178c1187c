/*
 * Represents a cargo job as string properties inherited from SystemData, read and written through
 * typed getters and setters, plus a list of CargoFile objects and two meta stores: one keyed by
 * integer ID, one by string key. setMetaValue and setMeta record each change to the integer-keyed
 * meta as an [old, new] pair, kept until resetNewMetaFlags clears them; getUpdatedMeta turns those
 * pairs into a map of new values. toFullXML and parseFullXML share one layout: the base object
 * under os, files under fileList, integer meta under metaList1 and string meta under metaList2.
 * Log text comes either as a compact line or as a full HTML table of properties, meta and pending
 * meta changes.
 */
package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.JobMetaIDMap;
import se.obmevo.cargo.JobMetaStringMap;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

public class Job
	extends SystemData
	implements Serializable
{
	public final static int STATUS_CREATED_FROM_WWW    = 0;
	public final static int STATUS_CREATED_FROM_SENDER = 1;
	public final static int STATUS_CREATED_FROM_SERVER = 2;
	public final static int STATUS_CREATING            = 10;
	
	/*
	 * General job production status.
	 */
	public final static int PRODUCTION_STATUS_NOT_IN_PRODUCTION = 0;
	public final static int PRODUCTION_STATUS_IN_PRODUCTION = 1;
	
	/*
	 * Status of complete job related to proof creation. 
	 */
	public final static int PRODUCTION_STATUS_PROOF_SENT = 10;
	public final static int PRODUCTION_STATUS_PROOF_DISAPPROVED = 11;
	public final static int PRODUCTION_STATUS_PROOF_APPROVED_AFTER_CHANGE = 12;
	public final static int PRODUCTION_STATUS_APPROVED = 100;
	
	static final long serialVersionUID = 1L;
	
	/**
	 * Keys of the inherited string properties. Every typed getter below parses the text stored
	 * under one of these keys, and every setter writes text back under one.
	 */
	public static final String PROP_CHECK_OUT_TIME = "timeCheckOut";
	public static final String PROP_CHECK_OUT_USER_ID = "checkOutUserID";
	public static final String PROP_CHECK_OUT_USER_NAME = "checkOutUserName";
	public static final String PROP_FULLY_CREATED = "fullyCreated";
	public static final String PROP_OUTSIDE_FIREWALL = "outsideFirewall";
	public static final String PROP_META2_ACTIVATED = "meta2Activated";
	public static final String PROP_PROFILE_ID = "profileID";
	public static final String PROP_SOURCE_ID = "sourceID";
	public static final String PROP_STATUS = "jobStatus";
	public static final String PROP_ACTION_EXECUTION_USER_ID = "actionExecutionUserID";
	public static final String PROP_CONNECT_DOCUMENT_OPENED_BY_USER_ID = "connectDocOpenedByUserID";
	public static final String PROP_UNIQUE_KEY = "uniqueKey";
	public static final String PROP_CONNECT_ID = "connectID";
	public static final String PROP_TIME_CREATED = "timeCreated";
	public static final String PROP_TIME_LATEST_CHANGE = "timeLatestChange";
	public static final String PROP_TIME_ACTION_EXECUTED = "timeActionExecuted";
	public static final String PROP_FILE_COUNT = "fileCount";
	
	/**
	 * Job files, created lazily by getJobFiles. setJobFiles replaces the contents but keeps the
	 * same list instance.
	 */
	private List<CargoFile>    mlstFile;
	/**
	 * Integer-keyed meta store, created lazily by getMetaCore. Only setMetaValue and setMeta
	 * change it, and both record each change in mmapMetaValueNewSet.
	 */
	private Map<Integer, String> mhsMetaV2;
	/**
	 * String-keyed meta store, created lazily by getMetaCoreV1. Writes to it are never tracked as
	 * changes.
	 */
	private Map<String, String>        mhsMetaV1;
	/**
	 * Maps a meta ID to {value before the first change since the last reset, latest value}. A null
	 * in either slot means the value was absent.
	 */
	private Map<Integer, String[]>  mmapMetaValueNewSet;
	
	public
	Job()
	{	
	}
	
	public
	Job(
		int      iID,
		boolean  fFullyCreated,
		boolean  fOutsideFirewall,
		int      iExecutionUserID,
		long     timeExecution
		)
	{
		super(iID);
		
		setFullyCreated(fFullyCreated);
		setOutsideFirewall(fOutsideFirewall);
		setActionExecution(iExecutionUserID, timeExecution);
	}
	
	@Override
	public SystemData
	copy(int iSystemID)
		throws InstantiationException, IllegalAccessException
	{
		// The base copy handles the properties. Files and meta are copied here: each file through
		// its own copy with its own system ID, so the new job gets new file objects rather than
		// shared ones.
		Job dataCopy = (Job)super.copy(iSystemID);
			
		List<CargoFile> files = new ArrayList<CargoFile>();
		for(CargoFile file:getJobFiles()) {
			files.add(file.copy(file.getSystemID()));
		}
		dataCopy.setJobFiles(files);
		// setMeta records every value it writes into the copy as changed. That record is cleared
		// next, then refilled with new arrays holding this job's pending pairs, so the two jobs
		// never share an array.
		dataCopy.setMeta(getUnsortedMeta(), getMeta());	
		dataCopy.resetNewMetaFlags();
		for (int iMeta: getChangedMeta().keySet())
		{
			dataCopy.getChangedMeta().put(iMeta, new String[]{getChangedMeta().get(iMeta)[0], getChangedMeta().get(iMeta)[1]});
		}
		
		return(dataCopy);
	}

	protected String
	createLogInfoFull()
	{
		StringBuffer str = new StringBuffer();
		Map<String, Object> hs = getProperties();
		// A null property map leaves the iterator null, and the table then has only its header and
		// the meta rows.
		Iterator<String> enm = hs == null? null : hs.keySet().iterator();
		String strKey = null;
		Object objValue = null;
		String strTitle = null;
		String strShownValue = null;
		
		
		str
			.append("<table class=\"table table-sm\">")
			.append("<tr><td colspan=\"2\"><b>")
			.append(getClass().getName())
			.append(": ")
			.append(getDataName())
			.append(", ID ")
			.append(getSystemID())
			.append("</b></td></tr>")
			;
		
		while ((enm != null) && enm.hasNext())
		{
			strKey = enm.next();
			objValue = hs.get(strKey);
			// A null value shows as an empty cell. A Map value is rendered as a nested HTML table.
			// The title attribute keeps the full text, while the cell text may be shortened below.
			strTitle = objValue == null? "" : (objValue instanceof Map? LUtil.mapToHTMLTable((Map)objValue) : objValue.toString());
			strShownValue = strTitle;
			
			// Only String values are shortened. For example, a 600-character string shows its
			// first 499 characters plus an ellipsis, 500 in all, while the title still carries all
			// 600.
			if ((objValue != null) && (objValue instanceof String) && (strShownValue.length() > 500))
			{
				strShownValue = strShownValue.substring(0, 499) + "\u2026";
			}
			
			// Both XML and ordinary values are escaped for the log. Password values are masked in
			// both the cell and the title. Map values pass through unescaped because they are
			// already HTML.
			if ((objValue != null) && (objValue instanceof String) && isDataPropertyXML(strKey))
			{
				strShownValue = LUtil.string2safeXMLLog(strShownValue);
			}
			else if (isDataPropertyPassword(strKey))
			{
				strShownValue = strTitle = "*** [Password not shown]";
			}
			else if (!(objValue instanceof Map))
			{
				strShownValue = LUtil.string2safeXMLLog(strShownValue);
			}
			
			str
				.append("<tr><td>")
				.append(LUtil.string2safeXMLLog(strKey))
				.append("</td><td title=\"")
				.append(LUtil.string2safeXMLParameter(strTitle))
				.append("\">")
				.append(strShownValue)
				.append("</td></tr>")
				;
		}
		
		str
			.append("<tr><td>Meta Values</td><td>")
			.append(LUtil.mapToHTMLTable(getMeta()))
			.append("</td></tr>")
			;
		
		str.append("<tr><td>Changed Meta Values</td><td>");
		str.append(CargoUtil.changedMetaToHTMLTable(getChangedMeta()));
		str.append("</td></tr>");
		
		str.append("</table>");

		hs = null;
		enm = null;
		strKey = null;
		objValue = null;
		strTitle = null;
		strShownValue = null;

		return(str.toString());
	}

	protected String
	createLogInfoCompact()
	{
		StringBuffer str = new StringBuffer();
		
		// Compares the stored file count property with the number of CargoFile objects actually
		// loaded, so the two can be seen to differ.
		str
			.append("Job ID ")
			.append(getSystemID())
			.append(", unique key: ")
			.append(getJobUniqueKey())
			.append(", actual job file count: ")
			.append(getFileCount())
			.append(", instance job file count: ")
			.append(getJobFiles().size())
			;
		
		return(str.toString());
	}
	
	/*
	 * -1 means: No user has set execution.
	 * Otherwise: The user that has currently set the execution.
	 */
	public int
	getActionExecutionUserID()
	{
		try
		{
			// A missing property gives parseInt a null, which throws, so both a missing and a
			// non-numeric value end up as -1.
			return(Integer.parseInt(getDataProperty(PROP_ACTION_EXECUTION_USER_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public Map<Integer, String[]>
	getChangedMeta()
	{
		// Created on demand, so callers never get null and may add to the returned map directly,
		// as copy does.
		if(mmapMetaValueNewSet == null)
			mmapMetaValueNewSet = new HashMap<Integer, String[]>();
		return mmapMetaValueNewSet;
	}
	
	public long
	getCheckedOutDate()
	{
		return(getTime(getDataProperty(PROP_CHECK_OUT_TIME)));
	}
	
	public int
	getCheckedOutUserID()
	{
		try
		{
			return(Integer.parseInt(getDataProperty(PROP_CHECK_OUT_USER_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public String
	getCheckedOutUserName()
	{
		return(getDataProperty(PROP_CHECK_OUT_USER_NAME));
	}
	
	public int
	getConnectDocumentOpenedBy()
	{
		try
		{
			return(Integer.parseInt(getDataProperty(PROP_CONNECT_DOCUMENT_OPENED_BY_USER_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public String
	getConnectID()
	{
		return(getDataProperty(PROP_CONNECT_ID));
	}
	
	public long
	getExecutionTime()
	{
		return(getTime(getDataProperty(PROP_TIME_ACTION_EXECUTED)));
	}
	
	/*
	 * -1 means: No user has set execution.
	 * Otherwise: The user that has currently set the execution.
	 */
	public int
	getExecutionUserID()
	{
		try
		{
			// Reads the same property as getActionExecutionUserID and falls back to -1 the same
			// way.
			return(Integer.parseInt(getDataProperty(PROP_ACTION_EXECUTION_USER_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public int
	getFileCount()
	{
		try
		{
			// Unlike the ID getters, a missing or unparsable count falls back to 0 rather than -1.
			return(Integer.parseInt(getDataProperty(PROP_FILE_COUNT)));
		}
		catch (Exception exc)
		{
		}
		
		return(0);
	}
	
	public long
	getJobCreation()
	{
		return(getTime(getDataProperty(PROP_TIME_CREATED)));
	}

	public List<CargoFile> 
	getJobFiles()
	{
		if(mlstFile == null)
			mlstFile = new ArrayList<CargoFile>();
		return mlstFile;
	}
	
	public long
	getJobLastChanged()
	{
		return(getTime(getDataProperty(PROP_TIME_LATEST_CHANGE)));
	}
	
	public int
	getJobPageCount(int iFileIndex)
	{
		// An index outside the file list gives 0 instead of throwing. For example, index 3 with
		// two files returns 0.
		return((iFileIndex < 0) || (iFileIndex >= getJobFiles().size())? 0 : getJobFiles().get(iFileIndex).getPageCount());
	}
	
	public String
	getJobUniqueKey()
	{
		return(getDataProperty(PROP_UNIQUE_KEY));
	}
	
	/**
	 * This is always a new map, consisting of copies of all values  
	 */
	public Map<Integer, String>
	getMeta()
	{
		// The caller gets a separate JobMetaIDMap. Changing it does not touch the job or its
		// change record.
		Map<Integer, String> hsCopy = new JobMetaIDMap<Integer, String>();
		
		LUtil.copyMap(getMetaCore(), hsCopy, false);
		
		return(hsCopy);
	}
	
	private Map<Integer, String>
	getMetaCore()
	{
		if(mhsMetaV2 == null)
			mhsMetaV2 = new JobMetaIDMap<Integer, String>();
		return mhsMetaV2;
	}
	
	private Map<String, String>
	getMetaCoreV1()
	{
		if(mhsMetaV1 == null)
			mhsMetaV1 = new JobMetaStringMap<String, String>();
		return mhsMetaV1;
	}
	
	public String
	getMetaValue(int iMetaID)
	{
		// An absent ID returns an empty string, unlike getUnsortedMetaValue, which returns null.
		return(!getMetaCore().containsKey(iMetaID)? "" : getMetaCore().get(iMetaID));
	}
	
	/**
	 * Get files that are considered "ready for production".
	 * 
	 * @return The files as a new list.
	 */
	public List<CargoFile>
	getProductionReadyFiles()
	{
		// The filter keeps the job's file order. The returned list is new, but it holds the same
		// CargoFile objects as the job.
		List<CargoFile> lstResult = new ArrayList<CargoFile>();
		
		for (CargoFile file: getJobFiles())
		{ 
			if (file.isProductionReady())
			{
				lstResult.add(file);
			}
		}
		
		return(lstResult);
	}
	
	public int
	getProfileID()
	{
		try
		{
			return(Integer.parseInt(getDataProperty(PROP_PROFILE_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	/**
	 * Get files that are considered "proofs".
	 * 
	 * @return The files as a new list.
	 */
	public List<CargoFile>
	getProofFiles()
	{
		List<CargoFile> lstResult = new ArrayList<CargoFile>();
		
		for (CargoFile file: getJobFiles())
		{ 
			if (file.isProof())
			{
				lstResult.add(file);
			}
		}
		
		return(lstResult);
	}
	
	public int
	getSourceID()
	{
		try
		{
			return(Integer.parseInt(getDataProperty(PROP_SOURCE_ID)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public int
	getStatus()
	{
		try
		{
			return(Integer.parseInt(getDataProperty(PROP_STATUS)));
		}
		catch (Exception exc)
		{
		}
		
		return(-1);
	}
	
	public Map<String, String>
	getUnsortedMeta()
	{
		// Returns a separate copy of the string-keyed store, just as getMeta does for the
		// integer-keyed one.
		Map<String, String> hsCopy = new JobMetaStringMap<String, String>();
		
		LUtil.copyMap(getMetaCoreV1(), hsCopy, false);
		
		return(hsCopy);
	}
	
	public String
	getUnsortedMetaValue(String strKey)
	{
		return(getMetaCoreV1().get(strKey));
	}
	
	public Map<Integer, String> getUpdatedMeta()
	{
		Map<Integer, String[]> mapChange = getChangedMeta();
		Map<Integer, String> mapUpdate = new HashMap<Integer, String>();
		
		for(int iMeta : mapChange.keySet())
			mapUpdate.put(iMeta, mapChange.get(iMeta)[1]);
		
		mapChange = null;
		
		return mapUpdate;
	}
	
	public boolean
	isActionExecution()
	{
		// Only IDs above zero count, so both the -1 fallback and an ID of 0 mean that no execution
		// is set.
		if (getActionExecutionUserID() > 0)
		{
			return(true);
		}
		
		return(false);
	}
	
	public boolean
	isConnectDocumentOpened()
	{
		if (getConnectDocumentOpenedBy() > 0)
		{
			return(true);
		}
		
		return(false);
	}
	
	public boolean
	isFullyCreated()
	{
		// Only the exact text "true" counts. A missing property or any other text reads as false.
		return("true".equals(getDataProperty(PROP_FULLY_CREATED)));
	}
	
	/**
	 * Determine if the meta V2 flag is set.
	 */
	public boolean
	isMeta2Activated()
	{
		return("true".equals(getDataProperty(PROP_META2_ACTIVATED)));
	}
	
	public boolean
	isOutsideFirewall()
	{
		return("true".equals(getDataProperty(PROP_OUTSIDE_FIREWALL)));
	}
	
	public static Job
	parseFullXML(Element elRoot)
		throws InstantiationException, IllegalAccessException, ClassNotFoundException, XPathExpressionException, IllegalArgumentException, TransformerException
	{
		NodeList lstT = null;
		// The base object is parsed from the first element child of os, the layout toFullXML
		// writes.
		Job job = (Job)SystemData.parse(
			(Element)LUtil.getXPathResult(
				elRoot,
				"./os/*[1]",
				null,
				XPathConstants.NODE)
		);
		
		
		lstT = (NodeList)LUtil.getXPathResult(
			elRoot,
			"./fileList/cargoFile",
			null,
			XPathConstants.NODESET);
		int iM = lstT == null? 0 : lstT.getLength();
		for(int i = 0; i < iM; ++i)
			job.getJobFiles().add(CargoFile.parseFullXML((Element)lstT.item(i)));
		
		Map<Integer, String> mapM1 = new HashMap<Integer, String>();
		Map<String, String> mapM2 = new HashMap<String, String>();
		
		lstT = (NodeList)LUtil.getXPathResult(
			elRoot,
			"./metaList1/meta",
			null,
			XPathConstants.NODESET);
		iM = lstT == null? 0 : lstT.getLength();
		// The index is increased only inside the second argument. Java evaluates arguments left to
		// right, so the key and the text both come from the same element before i moves on. Keys
		// must be integers, or parseInt throws. A repeated key keeps the last value.
		for(int i = 0; i < iM;)
			mapM1.put(
				Integer.parseInt(((Element)lstT.item(i)).getAttribute("key")),
				(String)LUtil.getXPathResult(
					(Element)lstT.item(i++),
					"./text()",
					null,
					XPathConstants.STRING));
		
		lstT = (NodeList)LUtil.getXPathResult(
			elRoot,
			"./metaList2/meta",
			null,
			XPathConstants.NODESET);
		iM = lstT == null? 0 : lstT.getLength();
		// Same pattern as above, but the key is kept as text, for the string-keyed store.
		for(int i = 0; i < iM;)
			mapM2.put(
				((Element)lstT.item(i)).getAttribute("key"),
				(String)LUtil.getXPathResult(
					(Element)lstT.item(i++),
					"./text()",
					null,
					XPathConstants.STRING));
		
		// mapM1 holds the integer keys and so goes into the ID-keyed store. The change record
		// filled by setMeta is then cleared, so a freshly parsed job has no pending changes.
		job.setMeta(mapM2, mapM1);
		job.resetNewMetaFlags();
		
		mapM1 = null;
		mapM2 = null;
		
		return(job);
	}
	
	public void 
	resetNewMetaFlags()
	{
		getChangedMeta().clear();
	}
	
	public void
	setActionExecution(int iUserID, long lTime)
	{
		// A time of zero or less clears both values whatever user is passed. For example, (42, 0)
		// stores "-1" as the user and null as the time.
		setDataProperty(
			PROP_ACTION_EXECUTION_USER_ID,
			lTime <= 0? "-1" : "" + iUserID,
			false);
		setDataProperty(
			PROP_TIME_ACTION_EXECUTED,
			lTime <= 0? null : "" + lTime,
			false);
	}
	
	public void
	setCheckedOut(
		long lTime,
		int iUserID,
		String strUserName)
	{
		// A time of zero or less and a negative user ID each store null. A user ID of 0 is kept as
		// "0".
		setDataProperty(PROP_CHECK_OUT_TIME, lTime    <= 0? null : "" + lTime,   false);
		setDataProperty(PROP_CHECK_OUT_USER_ID, iUserID  < 0? null : "" + iUserID, false);
		setDataProperty(PROP_CHECK_OUT_USER_NAME, strUserName, false); 
	}
	
	public void
	setConnectDocumentOpened(
		boolean fOpen,
		int iUserID)
	{
		// Closing stores -1, which isConnectDocumentOpened treats as not opened.
		setDataProperty(
			PROP_CONNECT_DOCUMENT_OPENED_BY_USER_ID,
			"" + (fOpen? iUserID : -1),
			false);
	}
	
	public void
	setConnectID(String str)
	{
		setDataProperty(PROP_CONNECT_ID, str, false);
	}
	
	public void
	setFileCount(int i)
	{
		setDataProperty(PROP_FILE_COUNT, "" + i, false);
	}
	
	public void
	setFullyCreated(boolean f)
	{
		setDataProperty(PROP_FULLY_CREATED, (f? "true" : "false"), false);
	}
	
	public void
	setJobCreation(long lTime)
	{
		setDataProperty(PROP_TIME_CREATED, (lTime <= 0? null : "" + lTime), false);
	}
	
	/*
	 * This method will have to be run inside a synchronized clause in order
	 * to be safe!
	 */
	public void
	setJobFiles(List<CargoFile> vFile)
	{
		// The new files are copied into a temporary list before clearing. Without this, passing
		// the job's own list would clear the source and leave the job with no files.
		List<CargoFile> lstAdd = new ArrayList<CargoFile>();
		
		if (vFile != null)
		{
			lstAdd.addAll(vFile);
		}
		
		getJobFiles().clear();
		getJobFiles().addAll(lstAdd);
		clearLogInfo();
		
		lstAdd = null;
	}
	
	public void
	setJobLastChanged(long lTime)
	{
		setDataProperty(PROP_TIME_LATEST_CHANGE, (lTime <= 0? null : "" + lTime), false);
	}
	
	public void
	setJobUniqueKey(String str)
	{
		setDataProperty(PROP_UNIQUE_KEY, str, false);
	}
	
	/**
	 * Set meta values, using the V2 values.
	 *  
	 * @param map		New meta values
	 * @param mapMetaV2	New meta values, version 2.
	 * 
	 * @return			True if something really changed.
	 */
	public boolean
	setMeta(
		Map<String, String> map,
		Map<Integer, String> mapMetaV2)
	{
		boolean fChanged = false;
		
		// The string-keyed store is filled from map without any change tracking. Only the
		// integer-keyed values below affect the result.
		LUtil.copyMap(map, getMetaCoreV1(), true);
		
		if (mapMetaV2 != null)
		{
			// Each new value goes through setMetaValue, so it is trimmed and recorded in the
			// change map. Unchanged values do not count toward the result.
			for(int iMetaID : mapMetaV2.keySet())
				if (setMetaValue(iMetaID, mapMetaV2.get(iMetaID)))
				{
					fChanged = true;
				}
		}
		
		/*
		 * Remove values not present in the new set.
		 */
		synchronized(getMetaCore())
		{
			// Iterates over a snapshot of the keys, because setMetaValue removes entries from the
			// core map during the loop.
			Set<Integer> setID = new HashSet<Integer>(getMetaCore().keySet());
			
			try
			{
				for(int iMetaID : setID)
					if (((mapMetaV2 == null) || !mapMetaV2.containsKey(iMetaID)) && setMetaValue(iMetaID, null))
					{
						fChanged = true;
					}
			}
			catch (Exception e)
			{
				LUtil.log(Level.SEVERE, "Could not remove meta value when setting new meta", e);
			}
			
			setID = null;
		}
		
		return(fChanged);
	}
	
	/**
	 * Set the meta V2 flag.
	 */
	public void
	setMeta2Activated(boolean f)
	{
		setDataProperty(PROP_META2_ACTIVATED, (f? "true" : "false"), false);
	}
	
	/**
	 * Set a single meta value.
	 *  
	 * @param iMetaID			The meta value ID.
	 * @param strValue			The meta value.
	 * @return					True if the value changed.
	 */
	public boolean
	setMetaValue(
		Integer iMetaID,
		String strValue)
	{
		String strOld = getMetaCore().get(iMetaID);
		String strNew = LUtil.trimIllegalCharacters(strValue);
		
		// A change happens only if the old or new value is non-null and not the text "null". A
		// null or "null" on both sides counts as no change.
		if (
			((strOld != null) && !"null".equals(strOld)) ||
			((strNew != null) && !"null".equals(strNew))
			)
		{
			if (strOld != null)
			{
				if (strOld.equals(strNew))
				{
					return(false);
				}
			}
			
			if (strNew == null)
			{
				getMetaCore().remove(iMetaID);
			}
			else
			{
				getMetaCore().put(iMetaID, LUtil.trimIllegalCharacters(strNew));
			}
			
			// Keeps the value from before the first change. For example, "A" set to "B" records
			// [A, B], and a later set to "C" records [A, C].
			if (getChangedMeta().containsKey(iMetaID))
			{
				strOld = getChangedMeta().get(iMetaID)[0];
			}
			
			getChangedMeta().put(iMetaID, new String[]{strOld, strNew});
			// Clears the inherited log info after every real change to the meta.
			clearLogInfo();
			
			return(true);
		}
		
		return(false);
	}
	
	public void
	setOutsideFirewall(boolean f)
	{
		setDataProperty(PROP_OUTSIDE_FIREWALL, (f? "true" : "false"), false);
	}
	
	public void
	setProfileID(int i)
	{
		setDataProperty(PROP_PROFILE_ID, "" + i, false);
	}
	
	public void
	setSourceID(int i)
	{
		setDataProperty(PROP_SOURCE_ID, "" + i, false);
	}
	
	public void
	setStatus(int i)
	{
		setDataProperty(PROP_STATUS, "" + i, false);
	}
	
	public void
	setUnsortedMetaValue(String strKey, String strNewValue)
	{
		// Writes directly to the string-keyed store, without trimming and without a change record.
		getMetaCoreV1().put(strKey, strNewValue);
	}
	
	public Element
	toFullXML()
		throws IOException, DOMException, TransformerException
	{
		// Builds a new document with root cargoJob. Child nodes made in other documents are
		// adopted into it before they are appended.
		Document doc = LUtil.getEmptyDocument("cargoJob");
		Element elRoot = doc.getDocumentElement();
		Element elT = null;
		Element elMetaT = null;
		elT = doc.createElement("os");
		elT.appendChild(doc.adoptNode(getXMLElementIgnore(null)));
		elRoot.appendChild(elT);
		
		elT = doc.createElement("fileList");
		elRoot.appendChild(elT);
		
		for (CargoFile file: getJobFiles())
		{
			elT.appendChild(doc.adoptNode(file.toFullXML()));
		}
		
		elT = doc.createElement("metaList1");
		elRoot.appendChild(elT);
		
		// Uses the copies from getMeta and getUnsortedMeta. Integer keys are written as decimal
		// text so parseFullXML can read them back with parseInt.
		Map<Integer, String> mapM1 = getMeta();
		for(int iKey : mapM1.keySet())
		{
			elMetaT = doc.createElement("meta");
			elMetaT.setAttribute("key", "" + iKey);
			elMetaT.appendChild(doc.createTextNode(mapM1.get(iKey)));
			elT.appendChild(elMetaT);
		}
		
		elT = doc.createElement("metaList2");
		elRoot.appendChild(elT);
		
		Map<String, String> mapM2 = getUnsortedMeta();
		for(String strKey : mapM2.keySet())
		{
			elMetaT = doc.createElement("meta");
			elMetaT.setAttribute("key", strKey);
			elMetaT.appendChild(doc.createTextNode(mapM2.get(strKey)));
			elT.appendChild(elMetaT);
		}
		return(elRoot);
	}
	
	@Override
	public String
	toString()
	{
		return("Job [" + getSystemID() + ", unique ID=" + getJobUniqueKey() + "]");
	}
}
