/*
 * Represents one stored file record and turns it to and from XML. Scalar facts such as names,
 * paths, times, counters and flags live as strings in the inherited data-property store under the
 * PROP_ keys. Typed getters parse them back and fall back to -1, 0 or "" when parsing fails, and
 * time setters store null for non-positive times. Metadata is held in an integer-keyed map, whose
 * changes are recorded as old/new pairs, and a string-keyed map that is not tracked. Attachments,
 * tags, thumbnail bytes and a cache of PDF box bounds sit beside them; toFullXML and parseFullXML
 * write and read all of this in one matching layout.
 */
package se.obmevo.cargo.system;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.FileMetaIDMap;
import se.obmevo.cargo.FileMetaStringMap;
import se.obmevo.core.Base64;
import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Serializable, but the box-bound cache is transient, so after deserialization it starts as null
 * and getBoxBounds rebuilds it on demand.
 */
public class CargoFile extends SystemData implements Cloneable, Serializable {
	static final long serialVersionUID = 1L;
	/** Type flag tagging the master (PDF, FinalArt or any raw data) file */
	public static final int TYPE_PRODUCTION_READY = 1;
	/** This is a file made from a TYPE_PRODUCTION_READY file, like granted JPEV export or Proof PDF */
	public static final int TYPE_PROOF = 2;
	/**
	 * Property names in the inherited store; every value is kept as a string, so numbers, times
	 * and booleans are converted on each get and set.
	 */
	public static final String PROP_TIME_CREATED = "timeCreated";
	public static final String PROP_TIME_LATEST_CHANGE = "timeLatestChange";
	public static final String PROP_TIME_MODIFICATION = "timeModification";
	public static final String PROP_TIME_MODIFICATION_THUMBNAIL = "timeThumbnailModification";
	public static final String PROP_TIME_DOWNLOAD = "timeDownload";
	public static final String PROP_TIME_ACTION_EXECUTED = "timeActionExecuted";
	public static final String PROP_TIME_CLEANUP = "timeCleanup";
	public static final String PROP_ACTION_EXECUTION_USER_ID = "actionExecutionUserID";
	public static final String PROP_DOWNLOAD_USER_NAME = "downloadUserName";
	public static final String PROP_PROCESSING = "processing";
	public static final String PROP_READ = "read";
	public static final String PROP_MISSING = "missing";
	public static final String PROP_DIRTY = "dirty";
	public static final String PROP_META2_ACTIVATED = "meta2Activated";
	public static final String PROP_SIZE = "size";
	public static final String PROP_JOB_ID = "jobID";
	public static final String PROP_STATUS = "status";
	public static final String PROP_JOB_STATUS = "jobStatus";
	public static final String PROP_TYPE = "type";
	public static final String PROP_PAGE_COUNT = "pageCount";
	public static final String PROP_CHECK_OUT_TIME = "timeCheckOut";
	public static final String PROP_CHECK_OUT_USER_ID = "checkOutUserID";
	public static final String PROP_CHECK_OUT_USER_NAME = "checkOutUserName";
	public static final String PROP_CLEANUP_RULE_ID = "cleanupRuleID";
	public static final String PROP_USAGE_COUNT = "usageCount";
	public static final String PROP_ORIGINAL_NAME = "originalName";
	public static final String PROP_FILE_NAME = "fileName";
	public static final String PROP_PREVIEW_NAME = "previewName";
	public static final String PROP_THUMBNAIL_NAME = "thumbnailName";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_SOURCE_NAME = "sourceName";
	public static final String PROP_SERVER_PATH = "serverPath";
	public static final String PROP_PREVIEW_PATH = "previewPath";
	public static final String PROP_THUMBNAIL_PATH = "thumbnailPath";
	public static final String PROP_EXTERNAL_PREVIEW_PATH = "externalPreviewPath";
	public static final String PROP_EXTERNAL_THUMBNAIL_PATH = "externalThumbnailPath";
	public static final String PROP_FIRST_THUMBNAIL_PATH = "firstThumbnailPath";
	public static final String PROP_FIRST_EXTERNAL_THUMBNAIL_PATH = "firstExternalThumbnailPath";
	public static final String PROP_DIRECT_DOWNLOAD_LINK = "directDownloadLink";
	public static final String PROP_OUTSIDE_FIREWALL_FOLDER = "outsideFirewallFolder";
	public static final String PROP_DROPBOX_APP_ID = "dropboxAppID";
	public static final String PROP_PDF_OUTPUT_INTENT_PROFILE = "pdfOutputIntentProfile";
	public static final String PROP_PDFX_VERSION = "pdfXVersion";
	/** a map collecting the old and new values of changed meta values */
	private Map<Integer, String[]> mmapMetaValueNewSet;
	/** Maps for meta data from old and new versions */
	private Map<Integer, String> mhsMetaV2;
	/**
	 * String-keyed metadata; unlike the integer-keyed map its writes are not recorded in the
	 * change map and do not reset the box cache.
	 */
	private Map<String, String> mhsMetaV1;
	/** A list of attached files */
	private List<CargoFileAttachment> mlstAttachment;
	/** List of tags of a file */
	private List<String> mlstTag;
	/** Dimensions of selected boxes */
	private transient Map<String, Rectangle2D.Float> mmapPDFBoxBound;
	/** Raw bytes data of a thumbnail */
	private byte[] rgbThumbnail;

	/**
	 * All maps and lists stay null until their lazy getters first create them.
	 */
	public CargoFile() {
		super();
	}

	/**
	 * Fills the read flag, outside-firewall folder, download, action-execution, page-count and tag
	 * values in one call; other properties stay unset.
	 */
	public CargoFile(int iID, boolean fRead, String strOutsideFirewallFolder, long dateDownload,
			String strDownloadUser, int iExecutionUserID, long timeExecution, int iPageCount, String strFileTag) {
		super(iID);
		setRead(fRead);
		// Empty text and the literal "null" in any letter case are stored as null, so
		// isOutsideFirewall reports false for them.
		setOutsideFirewallFolder((strOutsideFirewallFolder != null && strOutsideFirewallFolder.length() != 0
				&& !strOutsideFirewallFolder.equalsIgnoreCase("null")) ? strOutsideFirewallFolder : null);
		setDownloaded(dateDownload, strDownloadUser);
		setActionExecution(iExecutionUserID, timeExecution);
		setPageCount(iPageCount);
		// StringTokenizer skips empty tokens, and addTag trims and drops duplicates; for example
		// "a, b,,a" yields the tags [a, b].
		StringTokenizer tokenTag = new StringTokenizer((strFileTag == null) ? "" : strFileTag, ",");
		while (tokenTag.hasMoreTokens()) {
			addTag(tokenTag.nextToken().trim());
		}
		tokenTag = null;
	}

	/**
	 * Add a new tag
	 * 
	 * @param strTag
	 *            new tag, if this tag exists it wont be added
	 */
	public void addTag(String strTag) {
		// Trims first, then ignores null, blank and already present tags. The duplicate check uses
		// List.contains, so it is case-sensitive, and insertion order is kept.
		String str = (strTag == null) ? null : strTag.trim();
		if (str == null || str.length() < 1 || getTags().contains(str)) {
			return;
		}
		getTags().add(str);
		str = null;
	}

	@Override
	public CargoFile copy(int iSystemID) throws InstantiationException, IllegalAccessException {
		// The copy shares the same thumbnail byte array, and its attachment list is refilled with
		// the same attachment objects.
		CargoFile dataCopy = (CargoFile) super.copy(iSystemID);
		dataCopy.setThumbnail(getThumbnail());
		dataCopy.setAttachments(getAttachments());
		// setMeta on the copy would record every value as a new change, so the change map is
		// cleared and then refilled from this object's pairs, giving the copy the same change
		// history.
		dataCopy.setMeta(getUnsortedMeta(), getMeta());
		dataCopy.resetNewMetaFlags();
		for (int iMeta : getChangedMeta().keySet()) {
			// Each pair goes into a new array, so editing a pair on the copy leaves this object's
			// pairs untouched.
			dataCopy.getChangedMeta().put(iMeta, new String[] { getChangedMeta().get(iMeta)[0],
					getChangedMeta().get(iMeta)[1] });
		}
		dataCopy.getTags().addAll(getTags());
		return dataCopy;
	}

	/**
	 * Builds an HTML table with one row per data property, followed by rows for the integer-keyed
	 * meta values and the recorded meta changes.
	 */
	protected String createLogInfoFull() {
		StringBuffer str = new StringBuffer();
		Map<String, Object> hs = getProperties();
		Iterator<String> enm = (hs == null) ? null : hs.keySet().iterator();
		String strKey = null;
		Object objValue = null;
		String strTitle = null;
		String strShownValue = null;
		str.append("<table class=\"table table-sm\"><tbody>").append("<tr><th colspan=\"2\">")
				.append(this.getClass().getName()).append(": ").append(getFilePath()).append(", ID ")
				.append(getSystemID()).append("</th></tr>");
		while (enm != null && enm.hasNext()) {
			strKey = enm.next();
			objValue = hs.get(strKey);
			// The title attribute carries the full value. Map values become a nested table; any
			// other value is shown through toString.
			strTitle = (objValue == null) ? "" : (objValue instanceof Map) ? LUtil.mapToHTMLTable((Map) objValue)
					: objValue.toString();
			strShownValue = strTitle;
			// Only string values longer than 500 characters are cut, to the first 499 characters
			// plus an ellipsis; the title still holds the whole text.
			if (objValue != null && objValue instanceof String && strShownValue.length() > 500)
				strShownValue = strShownValue.substring(0, 499) + "…";
			// XML properties and plain values are escaped for display. Password properties replace
			// both the cell and the title with a mask. Map tables are inserted without escaping.
			if (objValue != null && objValue instanceof String && isDataPropertyXML(strKey))
				strShownValue = LUtil.string2safeXMLLog(strShownValue);
			else if (isDataPropertyPassword(strKey))
				strShownValue = strTitle = "*** [Password not shown]";
			else if (!(objValue instanceof Map))
				strShownValue = LUtil.string2safeXMLLog(strShownValue);
			str.append("<tr><td>").append(LUtil.string2safeXMLLog(strKey)).append("</td>").append("<td title=\"")
					.append(LUtil.string2safeXMLParameter(strTitle)).append("\">").append(strShownValue).append("</td>")
					.append("</tr>");
		}
		str.append("<tr><td>Meta Values</td><td>").append(LUtil.mapToHTMLTable(getMeta())).append("</td></tr>");
		str.append("<tr><td>Changed Meta Values</td><td>");
		str.append(CargoUtil.changedMetaToHTMLTable(getChangedMeta()));
		str.append("</td></tr>");

		str.append("</tbody></table>");
		hs = null;
		enm = null;
		strKey = null;
		objValue = null;
		strTitle = null;
		strShownValue = null;
		return str.toString();
	}

	/**
	 * A single-line summary giving class name, bold file path, system ID and the raw type number.
	 */
	protected String createLogInfoCompact() {
		StringBuffer str = new StringBuffer();
		str.append(this.getClass().getName()).append(": <b>").append(getFilePath()).append("</b>, ID ")
				.append(getSystemID()).append(", type: ").append(getFileType());
		return str.toString();
	}

	/**
	 * Callers such as parseFullXML add to the returned list directly, so it is the live list, not
	 * a copy.
	 */
	public List<CargoFileAttachment> getAttachments() {
		if (mlstAttachment == null) {
			mlstAttachment = new ArrayList<CargoFileAttachment>();
		}
		return mlstAttachment;
	}

	/**
	 * Retrieve the boundary of a specified box
	 * 
	 * @param strBoxKey
	 *            key of the specified box
	 * @return bound of the box
	 */
	public Rectangle2D.Float getBoxBounds(String strBoxKey) {
		if (mmapPDFBoxBound == null) {
			mmapPDFBoxBound = new HashMap<String, Rectangle2D.Float>();
		}
		if (!mmapPDFBoxBound.containsKey(strBoxKey)) {
			MetadataModel metaTmp = null;
			Rectangle2D.Float rect = new Rectangle2D.Float();
			metaTmp = CargoUtil.getMetadataWithName("Dimension." + strBoxKey + ".x");
			String strTmp = (metaTmp == null) ? null : getMetaValue(metaTmp.getSystemID());
			rect.x = (strTmp != null && strTmp.length() >= 1) ? Float.parseFloat(strTmp) : Float.MIN_VALUE;
			metaTmp = CargoUtil.getMetadataWithName("Dimension." + strBoxKey + ".y");
			strTmp = (metaTmp == null) ? null : getMetaValue(metaTmp.getSystemID());
			rect.y = (strTmp != null && strTmp.length() >= 1) ? Float.parseFloat(strTmp) : Float.MIN_VALUE;
			metaTmp = CargoUtil.getMetadataWithName("Dimension." + strBoxKey + ".width");
			strTmp = (metaTmp == null) ? null : getMetaValue(metaTmp.getSystemID());
			rect.width = (strTmp != null && strTmp.length() >= 1) ? Float.parseFloat(strTmp) : 0;
			metaTmp = CargoUtil.getMetadataWithName("Dimension." + strBoxKey + ".height");
			strTmp = (metaTmp == null) ? null : getMetaValue(metaTmp.getSystemID());
			rect.height = (strTmp != null && strTmp.length() >= 1) ? Float.parseFloat(strTmp) : 0;
			mmapPDFBoxBound.put(strBoxKey, rect);
			metaTmp = null;
			strTmp = null;
			rect = null;
		}
		return mmapPDFBoxBound.get(strBoxKey);
	}

	/**
	 * Maps each meta ID to {value before the first change since the last reset, latest value};
	 * null in either slot means absent.
	 */
	public Map<Integer, String[]> getChangedMeta() {
		if (mmapMetaValueNewSet == null) {
			mmapMetaValueNewSet = new HashMap<Integer, String[]>();
		}
		return mmapMetaValueNewSet;
	}

	public long getCheckedOutDate() {
		return getTime(getDataProperty(PROP_CHECK_OUT_TIME));
	}

	/**
	 * A missing property reaches Integer.parseInt as null and throws, so absent and malformed
	 * values both give -1.
	 */
	public int getCheckedOutUserID() {
		try {
			return Integer.parseInt(getDataProperty(PROP_CHECK_OUT_USER_ID));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getCheckedOutUserName() {
		return getDataProperty(PROP_CHECK_OUT_USER_NAME);
	}

	public int getCleanupRuleID() {
		try {
			return Integer.parseInt(getDataProperty(PROP_CLEANUP_RULE_ID));
		} catch (Exception e) {
			return -1;
		}
	}

	public long getCleanupTime() {
		return getTime(getDataProperty(PROP_TIME_CLEANUP));
	}

	public long getDownloadDate() {
		return getTime(getDataProperty(PROP_TIME_DOWNLOAD));
	}

	public String getDownloadUserName() {
		return getDataProperty(PROP_DOWNLOAD_USER_NAME);
	}

	/**
	 * Unlike the other ID getters this falls back to 0, which keeps isDropboxed false for absent
	 * values.
	 */
	public int getDropboxAppID() {
		try {
			return Integer.parseInt(getDataProperty(PROP_DROPBOX_APP_ID));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns null when the property is absent. A non-numeric stored value throws
	 * NumberFormatException, which is not caught here.
	 */
	public Date getExecutionTime() {
		String str = getDataProperty(PROP_TIME_ACTION_EXECUTED);
		return (str == null) ? null : parseTime(Long.parseLong(str));
	}

	public int getExecutionUserID() {
		try {
			return Integer.parseInt(getDataProperty(PROP_ACTION_EXECUTION_USER_ID));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getExternalPreviewPath() {
		return getDataProperty(PROP_EXTERNAL_PREVIEW_PATH);
	}

	public String getExternalThumbnailPath() {
		return getDataProperty(PROP_EXTERNAL_THUMBNAIL_PATH);
	}

	public long getFileCreated() {
		return getTime(getDataProperty(PROP_TIME_CREATED));
	}

	public String getFileDescriptor() {
		return getDataProperty(PROP_DESCRIPTION);
	}

	public String getFileDirectDownloadLink() {
		return getDataProperty(PROP_DIRECT_DOWNLOAD_LINK);
	}

	public int getFileJobID() {
		try {
			return Integer.parseInt(getDataProperty(PROP_JOB_ID));
		} catch (Exception e) {
			return -1;
		}
	}

	public int getFileJobStatus() {
		try {
			return Integer.parseInt(getDataProperty(PROP_JOB_STATUS));
		} catch (Exception e) {
			return -1;
		}
	}

	public long getFileLatestChange() {
		return getTime(getDataProperty(PROP_TIME_LATEST_CHANGE));
	}

	public long getFileMod() {
		return getTime(getDataProperty(PROP_TIME_MODIFICATION));
	}

	public String getFileName() {
		return getDataProperty(PROP_FILE_NAME);
	}

	public String getFileOriginalName() {
		return getDataProperty(PROP_ORIGINAL_NAME);
	}

	/**
	 * Plain string concatenation, so a missing part shows up as "null"; for example, "/data" and
	 * "a.pdf" give "/data/a.pdf".
	 */
	public String getFilePath() {
		return getServerPath() + "/" + getFileName();
	}

	public String getFilePreviewName() {
		return getDataProperty(PROP_PREVIEW_NAME);
	}

	public long getFileSize() {
		try {
			return Long.parseLong(getDataProperty(PROP_SIZE));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getFileSourceName() {
		return getDataProperty(PROP_SOURCE_NAME);
	}

	public int getFileStatus() {
		try {
			return Integer.parseInt(getDataProperty(PROP_STATUS));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getFileThumbnailName() {
		return getDataProperty(PROP_THUMBNAIL_NAME);
	}

	public int getFileType() {
		try {
			return Integer.parseInt(getDataProperty(PROP_TYPE));
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * @return how many times this file is used
	 */
	public int getFileUsageCount() {
		try {
			// -1 both when the property is absent and when it is not a number.
			return (getDataProperty(PROP_USAGE_COUNT) == null) ? -1 : Integer.parseInt(getDataProperty(PROP_USAGE_COUNT));
		} catch (Exception e) {
			return -1;
		}
	}

	public String getFirstExternalThumbnailPath() {
		return getDataProperty(PROP_FIRST_EXTERNAL_THUMBNAIL_PATH);
	}

	public String getFirstThumbnailPath() {
		return getDataProperty(PROP_FIRST_THUMBNAIL_PATH);
	}

	/**
	 * File(parent, child) joins with the platform separator, unlike getFilePath which always uses
	 * "/".
	 */
	public File getLocalFile2() {
		return new File(getServerPath(), getFileName());
	}

	/**
	 * Returns a new map filled from the stored one, so adding or removing entries in it does not
	 * change this file; use setMetaValue or setMeta for that.
	 */
	public Map<Integer, String> getMeta() {
		Map<Integer, String> hsCopy = new FileMetaIDMap<Integer, String>();
		LUtil.copyMap(getMetaCore(), hsCopy, false);
		return hsCopy;
	}

	private Map<Integer, String> getMetaCore() {
		if (mhsMetaV2 == null) {
			mhsMetaV2 = new FileMetaIDMap<Integer, String>();
		}
		return mhsMetaV2;
	}

	private Map<String, String> getMetaCoreV1() {
		if (mhsMetaV1 == null) {
			mhsMetaV1 = new FileMetaStringMap<String, String>();
		}
		return mhsMetaV1;
	}

	/**
	 * Absent IDs yield "", so callers cannot tell an absent value from an empty one.
	 */
	public String getMetaValue(int iMetaID) {
		return (getMetaCore().containsKey(iMetaID)) ? getMetaCore().get(iMetaID) : "";
	}

	public String getOutsideFirewallFolder() {
		return getDataProperty(PROP_OUTSIDE_FIREWALL_FOLDER);
	}

	public int getPageCount() {
		try {
			// Negative stored counts are clamped; "-3" gives 0, and an absent or malformed value
			// also gives 0.
			return Math.max(0, Integer.parseInt(getDataProperty(PROP_PAGE_COUNT)));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Absent yields "", which matches the setter that turns "null" into an absent value.
	 */
	public String getPDFOutputIntentProfile() {
		String str = getDataProperty(PROP_PDF_OUTPUT_INTENT_PROFILE);
		return (str == null) ? "" : str;
	}

	public String getPDFXVersion() {
		String str = getDataProperty(PROP_PDFX_VERSION);
		return (str == null) ? "" : str;
	}

	public String getPreviewPath() {
		return getDataProperty(PROP_PREVIEW_PATH);
	}

	/**
	 * Falls back to 1 when no definition named "ProductionFormat.density" exists or the value does
	 * not parse. That includes an absent value, because getMetaValue then returns "".
	 */
	public double getProductionDensity() {
		MetadataModel meta = CargoUtil.getMetadataWithName("ProductionFormat.density");
		if (meta != null) {
			try {
				return Double.parseDouble(getMetaValue(meta.getSystemID()));
			} catch (Exception e) {
				return 1d;
			}
		}
		return 1d;
	}

	public String getProductionFormatID() {
		MetadataModel meta = CargoUtil.getMetadataWithName("ProductionData.formatID");
		if (meta != null) {
			return getMetaValue(meta.getSystemID());
		}
		return "";
	}

	public String getServerPath() {
		return getDataProperty(PROP_SERVER_PATH);
	}

	public List<String> getTags() {
		if (mlstTag == null) {
			mlstTag = new ArrayList<String>();
		}
		return mlstTag;
	}

	/**
	 * Joins tags with commas, the same separator the constructor splits on.
	 */
	public String getTagString() {
		List<String> lst = getTags();
		String strResult = null;
		strResult = LUtil.join(lst, ",");
		lst = null;
		return strResult;
	}

	public byte[] getThumbnail() {
		return rgbThumbnail;
	}

	public long getThumbnailMod() {
		return getTime(getDataProperty(PROP_TIME_MODIFICATION_THUMBNAIL));
	}

	public String getThumbnailPath() {
		return getDataProperty(PROP_THUMBNAIL_PATH);
	}

	public Map<String, String> getUnsortedMeta() {
		Map<String, String> hsCopy = new FileMetaStringMap<String, String>();
		LUtil.copyMap(getMetaCoreV1(), hsCopy, false);
		return hsCopy;
	}

	public String getUnsortedMetaValue(String strKey) {
		return getMetaCoreV1().get(strKey);
	}

	/**
	 * Keeps only the latest value of each changed ID; an ID whose value was removed maps to null.
	 */
	public Map<Integer, String> getUpdatedMeta() {
		Map<Integer, String[]> mapChange = getChangedMeta();
		Map<Integer, String> mapUpdate = new HashMap<Integer, String>();
		for (int iID : mapChange.keySet()) {
			mapUpdate.put(iID, mapChange.get(iID)[1]);
		}
		mapChange = null;
		return mapUpdate;
	}

	public boolean hasTag(String strTag) {
		if (strTag != null && getTags().contains(strTag.trim())) {
			return true;
		}
		return false;
	}

	public boolean isActionExecution() {
		if (getExecutionUserID() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Type is a bit mask. Type 3 is both production-ready and proof, and any negative value,
	 * including the -1 fallback, is neither.
	 */
	public boolean isProductionReady() {
		if (getFileType() >= 0 && (getFileType() & TYPE_PRODUCTION_READY) == TYPE_PRODUCTION_READY) {
			return true;
		}
		return false;
	}

	public boolean isProof() {
		if (getFileType() >= 0 && (getFileType() & TYPE_PROOF) == TYPE_PROOF) {
			return true;
		}
		return false;
	}

	/**
	 * Flags are stored as "true"/"false"; anything other than exactly "true", including absent,
	 * reads as false.
	 */
	public boolean isDirty() {
		return "true".equals(getDataProperty(PROP_DIRTY));
	}

	public boolean isDownloaded() {
		if (getDownloadDate() > 0) {
			return true;
		}
		return false;
	}

	public boolean isDropboxed() {
		if (getDropboxAppID() > 0) {
			return true;
		}
		return false;
	}

	public boolean isMeta2Activated() {
		return "true".equals(getDataProperty(PROP_META2_ACTIVATED));
	}

	public boolean isMissing() {
		return "true".equals(getDataProperty(PROP_MISSING));
	}

	public boolean isOutsideFirewall() {
		if (getOutsideFirewallFolder() != null && getOutsideFirewallFolder().length() > 0) {
			return true;
		}
		return false;
	}

	public boolean isProcessing() {
		return "true".equals(getDataProperty(PROP_PROCESSING));
	}

	public boolean isRead() {
		return "true".equals(getDataProperty(PROP_READ));
	}

	/**
	 * Reads the layout written by toFullXML. The first child element under "os" goes to the
	 * inherited parse, metaList1 holds integer-keyed meta and metaList2 string-keyed meta,
	 * followed by attachments, tags and an optional thumbnail. A non-numeric key in metaList1
	 * throws NumberFormatException.
	 */
	public static CargoFile parseFullXML(Element elRoot) throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, XPathExpressionException, IllegalArgumentException, TransformerException {
		CargoFile file = null;
		Map<Integer, String> mapM1 = null;
		Map<String, String> mapM2 = null;
		NodeList lstT = null;
		String strT = null;
		file = (CargoFile) parse((Element) LUtil.getXPathResult(elRoot, "./os/*[1]", null, XPathConstants.NODE));
		mapM1 = new HashMap<Integer, String>();
		mapM2 = new HashMap<String, String>();
		// fill meta map in mode 1
		lstT = (NodeList) LUtil.getXPathResult(elRoot, "./metaList1/meta", null, XPathConstants.NODESET);
		int iM = (lstT == null) ? 0 : lstT.getLength();
		for (int i = 0; i < iM; i++) {
			mapM1.put(Integer.parseInt(((Element) lstT.item(i)).getAttribute("key")),
					(String) LUtil.getXPathResult(((Element) lstT.item(i)), "./text()", null, XPathConstants.STRING));
		}
		// fill meta map in mode 2
		lstT = (NodeList) LUtil.getXPathResult(elRoot, "./metaList2/meta", null, XPathConstants.NODESET);
		iM = (lstT == null) ? 0 : lstT.getLength();
		for (int i = 0; i < iM; i++) {
			mapM2.put(((Element) lstT.item(i)).getAttribute("key"),
					(String) LUtil.getXPathResult(((Element) lstT.item(i)), "./text()", null, XPathConstants.STRING));
		}
		// Argument order is string-keyed map first, integer-keyed map second; the reset right
		// after it keeps a freshly loaded file free of pending changes.
		file.setMeta(mapM2, mapM1);
		file.resetNewMetaFlags();
		mapM1 = null;
		mapM2 = null;
		// fill attachment list
		lstT = (NodeList) LUtil.getXPathResult(elRoot, "./attachmentList/cargoFileAttachment", null,
				XPathConstants.NODESET);
		iM = (lstT == null) ? 0 : lstT.getLength();
		for (int i = 0; i < iM; i++) {
			file.getAttachments().add(CargoFileAttachment.parseFullXML((Element) lstT.item(i)));
		}
		// fill tag list
		lstT = (NodeList) LUtil.getXPathResult(elRoot, "./tagList/tag", null, XPathConstants.NODESET);
		iM = (lstT == null) ? 0 : lstT.getLength();
		for (int i = 0; i < iM; i++) {
			// Going through addTag drops blank and duplicate tags from the XML.
			file.addTag(((Element) lstT.item(i)).getAttribute("key"));
		}
		strT = (String) LUtil.getXPathResult(elRoot, "./thumbnail", null, XPathConstants.STRING);
		if (strT != null) {
			// The MIME decoder ignores line breaks and other non-alphabet characters in the Base64
			// text. An empty string decodes to an empty array, not null.
			file.setThumbnail(java.util.Base64.getMimeDecoder().decode(strT));
		}
		strT = null;
		return file;
	}

	/**
	 * Empties the change record, after which getChangedMeta and getUpdatedMeta report nothing
	 * until the next setMetaValue.
	 */
	public void resetNewMetaFlags() {
		getChangedMeta().clear();
	}

	public void setActionExecution(int iUserID, long lTime) {
		// A non-positive time clears both values: the user becomes "-1" and the time null,
		// whatever user was passed. For example, (5, 0) leaves isActionExecution false.
		setDataProperty(PROP_ACTION_EXECUTION_USER_ID, (lTime <= 0) ? "-1" : "" + iUserID, false);
		setDataProperty(PROP_TIME_ACTION_EXECUTED, (lTime <= 0) ? null : "" + lTime, false);
	}

	/**
	 * Clears before copying, so passing this file's own getAttachments() list ends with an empty
	 * list. A null argument throws after the clear.
	 */
	public void setAttachments(List<CargoFileAttachment> lstAtt) {
		getAttachments().clear();
		getAttachments().addAll(lstAtt);
	}

	public void setCheckedOut(long lTime, int iUserID, String strUserName) {
		// Non-positive times and negative user IDs are stored as null; the user name is stored as
		// given.
		setDataProperty(PROP_CHECK_OUT_TIME, (lTime <= 0) ? null : "" + lTime, false);
		setDataProperty(PROP_CHECK_OUT_USER_ID, (iUserID < 0) ? null : iUserID + "", false);
		setDataProperty(PROP_CHECK_OUT_USER_NAME, strUserName, false);
	}

	public void setCleanupRuleID(int i) {
		setDataProperty(PROP_CLEANUP_RULE_ID, "" + i, false);
	}

	public void setCleanupTime(long lTime) {
		setDataProperty(PROP_TIME_CLEANUP, (lTime <= 0) ? null : "" + lTime, false);
	}

	public void setDirty(boolean f) {
		setDataProperty(PROP_DIRTY, (f) ? "true" : "false", false);
	}

	public void setDownloaded(long lTime, String strUserName) {
		setDataProperty(PROP_TIME_DOWNLOAD, (lTime <= 0) ? null : "" + lTime, false);
		setDataProperty(PROP_DOWNLOAD_USER_NAME, strUserName, false);
	}

	public void setDropboxAppID(int iID) {
		setDataProperty(PROP_DROPBOX_APP_ID, "" + iID, false);
	}

	public void setExternalPreviewPath(String str) {
		setDataProperty(PROP_EXTERNAL_PREVIEW_PATH, str, false);
	}

	public void setExternalThumbnailPath(String str) {
		setDataProperty(PROP_EXTERNAL_THUMBNAIL_PATH, str, false);
	}

	public void setFileCreated(long lTime) {
		setDataProperty(PROP_TIME_CREATED, (lTime <= 0) ? null : "" + lTime, false);
	}

	public void setFileDescriptor(String str) {
		setDataProperty(PROP_DESCRIPTION, str, false);
	}

	public void setFileDirectDownloadLink(String str) {
		setDataProperty(PROP_DIRECT_DOWNLOAD_LINK, str, false);
	}

	public void setFileJobID(int i) {
		setDataProperty(PROP_JOB_ID, "" + i, false);
	}

	public void setFileJobStatus(int i) {
		setDataProperty(PROP_JOB_STATUS, "" + i, false);
	}

	public void setFileLatestChange(long lTime) {
		setDataProperty(PROP_TIME_LATEST_CHANGE, (lTime <= 0) ? null : "" + lTime, false);
	}

	public void setFileMod(long lTime) {
		setDataProperty(PROP_TIME_MODIFICATION, (lTime <= 0) ? null : "" + lTime, false);
	}

	public CargoFile setFileName(String str) {
		setDataProperty(PROP_FILE_NAME, str, false);
		return this;
	}

	public void setFileOriginalName(String str) {
		setDataProperty(PROP_ORIGINAL_NAME, str, false);
	}

	public void setFilePreviewName(String str) {
		setDataProperty(PROP_PREVIEW_NAME, str, false);
	}

	public void setFileSize(long l) {
		setDataProperty(PROP_SIZE, "" + l, false);
	}

	public void setFileSourceName(String str) {
		setDataProperty(PROP_SOURCE_NAME, str, false);
	}

	public void setFileStatus(int i) {
		setDataProperty(PROP_STATUS, "" + i, false);
	}

	public void setFileThumbnailName(String str) {
		setDataProperty(PROP_THUMBNAIL_NAME, str, false);
	}

	public void setFileType(int iType) {
		setDataProperty(PROP_TYPE, "" + iType, false);
	}

	/**
	 * @param i
	 *            set usage count
	 */
	public void setFileUsageCount(int i) {
		setDataProperty(PROP_USAGE_COUNT, "" + i, false);
	}

	public void setFirstExternalThumbnailPath(String str) {
		setDataProperty(PROP_FIRST_EXTERNAL_THUMBNAIL_PATH, str, false);
	}

	public void setFirstThumbnailPath(String str) {
		setDataProperty(PROP_FIRST_THUMBNAIL_PATH, str, false);
	}

	/**
	 * Copies the string-keyed map, then applies each integer-keyed entry through setMetaValue so
	 * changes are recorded. Stored IDs missing from the new map are then removed. A null integer
	 * map removes every value. Returns true if any value changed. For example, stored {1:"a",
	 * 2:"b"} with new {1:"a", 3:"c"} adds 3, removes 2, records {3:[null,"c"], 2:["b",null]} and
	 * returns true.
	 */
	public boolean setMeta(Map<String, String> map, Map<Integer, String> mapMetaV2) {
		boolean fChanged = false;
		LUtil.copyMap(map, getMetaCoreV1(), true);
		if (mapMetaV2 != null) {
			for (int iMetaID : mapMetaV2.keySet()) {
				if (setMetaValue(iMetaID, mapMetaV2.get(iMetaID))) {
					fChanged = true;
				}
			}
		}
		synchronized (getMetaCore()) {
			// IDs are gathered before removal because removing from the key set while iterating it
			// would throw ConcurrentModificationException.
			Set<Integer> setIDRemove = new HashSet<Integer>();
			try {
				for (int iMetaID : getMetaCore().keySet()) {
					if (mapMetaV2 == null || !mapMetaV2.containsKey(iMetaID)) {
						setIDRemove.add(iMetaID);
					}
				}
				for (int iMetaID : setIDRemove) {
					if (setMetaValue(iMetaID, null)) {
						fChanged = true;
					}
				}
			} catch (Exception e) {
				LUtil.log(Level.SEVERE, "Could not remove meta value when setting new meta", e);
			}
			setIDRemove = null;
		}
		return fChanged;
	}

	public void setMeta2Activated(boolean f) {
		setDataProperty(PROP_META2_ACTIVATED, (f) ? "true" : "false", false);
	}

	/**
	 * Null and the literal "null" both count as absent, so an absent value set to absent is no
	 * change, and an equal value is no change. Otherwise the value is stored, or removed when
	 * null. The change pair keeps the earliest old value, so "a" then "b" then "c" records
	 * ["a","c"]. Setting the value back to "a" still leaves ["a","a"]. Returns true only when the
	 * map was altered.
	 */
	public boolean setMetaValue(Integer iMetaID, String strValue) {
		String strOld = getMetaCore().get(iMetaID);
		String strNew = (strValue == null) ? null : LUtil.trimIllegalCharacters(strValue);
		if ((strOld == null || "null".equals(strOld)) && (strNew == null || "null".equals(strNew))) {
			return false;
		} else if (strOld != null && strOld.equals(strNew)) {
			return false;
		} else {
			if (strNew == null) {
				getMetaCore().remove(iMetaID);
			} else {
				getMetaCore().put(iMetaID, LUtil.trimIllegalCharacters(strNew));
			}
			if (getChangedMeta().containsKey(iMetaID)) {
				strOld = getChangedMeta().get(iMetaID)[0];
			}
			getChangedMeta().put(iMetaID, new String[] { strOld, strNew });
			// Cached log text and box bounds may depend on meta values, so both are dropped here.
			clearLogInfo();
			mmapPDFBoxBound = null;
			return true;
		}
	}

	public void setMissing(boolean f) {
		setDataProperty(PROP_MISSING, (f) ? "true" : "false", false);
	}

	public void setOutsideFirewallFolder(String str) {
		setDataProperty(PROP_OUTSIDE_FIREWALL_FOLDER, str, false);
	}

	public void setPageCount(int i) {
		setDataProperty(PROP_PAGE_COUNT, "" + i, false);
	}

	public void setPDFOutputIntentProfile(String str) {
		// The literal "null" is stored as absent, so the getter then returns "".
		setDataProperty(PROP_PDF_OUTPUT_INTENT_PROFILE, (str == null || "null".equals(str)) ? null : str, false);
	}

	public void setPDFXVersion(String str) {
		setDataProperty(PROP_PDFX_VERSION, (str == null || "null".equals(str)) ? null : str, false);
	}

	public void setPreviewPath(String str) {
		setDataProperty(PROP_PREVIEW_PATH, str, false);
	}

	public void setProcessFlag(boolean f) {
		setDataProperty(PROP_PROCESSING, (f) ? "true" : "false", false);
	}

	public void setRead(boolean f) {
		setDataProperty(PROP_READ, (f) ? "true" : "false", false);
	}

	public CargoFile setServerPath(String str) {
		setDataProperty(PROP_SERVER_PATH, str, false);
		return this;
	}

	/**
	 * Stores the array reference itself; later writes to the caller's array show through
	 * getThumbnail.
	 */
	public void setThumbnail(byte[] rgb) {
		rgbThumbnail = rgb;
	}

	public void setThumbnailMod(long lTime) {
		setDataProperty(PROP_TIME_MODIFICATION_THUMBNAIL, (lTime <= 0) ? null : "" + lTime, false);
	}

	public void setThumbnailPath(String str) {
		setDataProperty(PROP_THUMBNAIL_PATH, str, false);
	}

	/**
	 * Writes directly, with no change record and no reset of the box cache.
	 */
	public void setUnsortedMetaValue(String strKey, String strValue) {
		getMetaCoreV1().put(strKey, strValue);
	}

	/**
	 * Builds a new document rooted at "cargoFile" with sections os, metaList1, metaList2,
	 * attachmentList and tagList, plus thumbnail only when bytes exist. This is the layout
	 * parseFullXML reads. adoptNode moves each element from its own document into this one before
	 * appending.
	 */
	public Element toFullXML() throws IOException, DOMException, TransformerException {
		Document doc = LUtil.getEmptyDocument("cargoFile");
		Element elRoot = doc.getDocumentElement();
		Element elT = null;
		Element elMetaT = null;
		elT = doc.createElement("os");
		elT.appendChild(doc.adoptNode(getXMLElementIgnore(null)));
		elRoot.appendChild(elT);

		elT = doc.createElement("metaList1");
		elRoot.appendChild(elT);
		Map<Integer, String> mapM1 = getMeta();
		for (int iKey : mapM1.keySet()) {
			elMetaT = doc.createElement("meta");
			elMetaT.setAttribute("key", iKey + "");
			elMetaT.appendChild(doc.createTextNode(mapM1.get(iKey)));
			elT.appendChild(elMetaT);
		}

		elT = doc.createElement("metaList2");
		elRoot.appendChild(elT);
		Map<String, String> mapM2 = getUnsortedMeta();
		for (String strKey : mapM2.keySet()) {
			elMetaT = doc.createElement("meta");
			elMetaT.setAttribute("key", strKey);
			elMetaT.appendChild(doc.createTextNode(mapM2.get(strKey)));
			elT.appendChild(elMetaT);
		}

		elT = doc.createElement("attachmentList");
		elRoot.appendChild(elT);
		for (CargoFileAttachment att : getAttachments()) {
			elT.appendChild(doc.adoptNode(att.toFullXML()));
		}

		elT = doc.createElement("tagList");
		elRoot.appendChild(elT);
		for (String strTag : getTags()) {
			elMetaT = doc.createElement("tag");
			elMetaT.setAttribute("key", strTag);
			elT.appendChild(elMetaT);
		}

		if (getThumbnail() != null) {
			elT = doc.createElement("thumbnail");
			elRoot.appendChild(elT);
			// Base64 text is wrapped in CDATA; parseFullXML reads it back as the element's string
			// value.
			elT.appendChild(doc.createCDATASection(Base64.encodeBytes(getThumbnail())));
		}
		return elRoot;
	}

	@Override
	public String toString() {
		return "Cargo File [" + getFilePath() + "]";
	}
}
