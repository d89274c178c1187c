/*
 * Maps each column of the file table to the column name string stored with it. Each constant
 * passes its name to the private constructor, which keeps it for getColumnName to return. getValue
 * takes a file but returns an empty string on both of its paths, whatever file it is given.
 */
package se.obmevo.cargo;

import se.obmevo.cargo.system.CargoFile;

public enum FILE_DB_COLUMN
	{
	FILE_ID("fileID"),
	JOB_ID("jobID"),
	FILE_TYPE("fileType"),
	ORIGINAL_FILE_NAME("originalFileName"),
	FILE_STEM("fileStem"),
	FILE_SUFFIX("fileSuffix"),
	FILE_STATUS("fileStatus"),
	FILE_PREVIEW_NAME("filePreviewName"),
	FILE_THUMBNAIL_NAME("fileThumbnailName"),
	FILE_DESCRIPTOR("fileDescriptor"),
	FILE_SIZE("fileSize"),
	FILE_MOD("fileMod"),
	FILE_SERVER_LOCATION("fileServerLocation"),
	FILE_PREVIEW_LOCATION("filePreviewLocation"),
	FILE_THUMBNAIL_LOCATION("fileThumbnailLocation"),
	DIRECT_DOWNLOAD_LINK("directDownloadLink"),
	FILE_PROPERTIES("fileProperties"),
	CHECK_OUT_TIME("checkOutTime"),
	CHECK_OUT_USER_ID("checkOutUserID"),
	CHECKOUT_USER_NAME("checkOutUserName"),
	PROCESS_FLAG("processFlag"),
	FILE_MOD_THUMBNAIL("fileModThumbnail"),
	FILE_CREATED("fileCreated"),
	FILE_LATEST_CHANGE("fileLatestChange"),
	LATEST_CHANGE_TIME("latestChangeTime"),
	READ_FLAG("readFlag"),
	DOWNLOAD_FLAG("downloadFlag"),
	ACTION_EXECUTION_FLAG("actionExecutionFlag"),
	CONNECT_PDF_FILE_FLAG("connectPDFFileFlag"),
	CLEANUP_ACTION_TIME("cleanupActionTime"),
	CLEANUP_RULE_ID("cleanupRuleID"),
	DOWNLOAD_USER_NAME("downloadUserName"),
	DOWNLOAD_TIME("downloadTime"),
	DIRTY("dirty"),
	OUTSIDE_FIREWALL_FOLDER("outsideFirewallFolder"),
	META_2_ACTIVATED("meta2Activated"),
	PAGE_COUNT("pageCount"),
	EXECUTION_USER_ID("executionUserID"),
	EXECUTION_TIME("executionTime"),
	FILE_TAG("fileTag"),
	THUMBNAIL("thumbnail"),
	DROPBOX_APP_ID("dropboxAppID"),
	/**
	 * These two names keep an underscore after the pdf prefix, unlike the camel-case names above,
	 * and are returned verbatim.
	 */
	PDF_OUTPUT_INTENT_PROFILE("pdf_outputIntentProfile"),
	PDF_X_VERSION("pdf_xVersion");
	
	
	//Returns standardized column name (i.e: "fileID")
	public String getColumnName()
		{
		return mstrColName;
		}
	
	//Currently returns an empty string for every column
	public String getValue(CargoFile file)
		{
		// A null file gets the same empty string as any other, so callers never receive null.
		if(file == null)
			{
			return "";
			}
		return "";
		}
	//-----------------------------------VARIABLE FIELDS------------------------

	private String mstrColName;

	//-----------------------------------VARIABLE METHODS-----------------------

	private FILE_DB_COLUMN(String strColName)
		{
		// The name is set only here, once per constant, so getColumnName returns the same string
		// for each constant.
		mstrColName = strColName;
		}
	}
