/*
 * Lists job table columns, each constant carrying its database column name, and renders a Job's
 * value as a string for the columns that have a direct getter. Boolean columns are written as 0 or
 * 1. Every other column, and any column for a null job, yields an empty string.
 */
package se.obmevo.cargo;

import se.obmevo.cargo.system.Job;

public enum JOB_DB_COLUMN {
	JOB_ID("jobID"),
	STATUS("status"),
	PROFILE_ID("profileID"),
	SOURCE_ID("sourceID"),
	LAST_CHANGED("lastChanged"),
	LATEST_CHANGE_TIME("latestChangeTime"),
	JOB_CREATED("jobCreated"),
	JOB_LOCATION("jobLocation"),
	JOB_PREVIEW_LOCATION("jobPreviewLocation"),
	JOB_THUMBNAIL_LOCATION("jobThumbnailLocation"),
	JOB_CREATION_FLAG("jobCreationFlag"),
	JOB_UNIQUE_KEY("jobUniqueKey"),
	JOB_PROPERTIES("jobProperties"),
	OUTSIDE_FIREWALL("outsideFirewall"),
	CONNECT_ID("connectID"),
	META_2_ACTIVATED("meta2Activated"),
	CONNECT_DOCUMENT_OPENED_BY("connectDocumentOpenedBy"),
	EXECUTION_USER_ID("executionUserID"),
	EXECUTION_TIME("executionTime"),
	CHECK_OUT_TIME("checkOutTime"),
	CHECK_OUT_USER_ID("checkOutUserID"),
	CHECKOUT_USER_NAME("checkOutUserName");
	
	private String mstrColName;
	private JOB_DB_COLUMN(String strColName) {
		this.mstrColName = strColName;
	}
	public String getColumnName() {
		return mstrColName;
	}
	
	public String getValue(Job job) {
		if(job==null ) { return ""; }
		switch(this) {
			case JOB_ID: return ""+job.getSystemID();
			case STATUS: return ""+job.getStatus();
			case PROFILE_ID: return ""+job.getProfileID();
			case SOURCE_ID: return ""+job.getSourceID();
			// The creation flag is inverted: a fully created job gives 0 and an unfinished one
			// gives 1.
			case JOB_CREATION_FLAG:	return ""+(job.isFullyCreated() ? 0 : 1);
			case OUTSIDE_FIREWALL:	return ""+(job.isOutsideFirewall() ? 1 : 0);
			case META_2_ACTIVATED:	return ""+(job.isMeta2Activated() ? 1 : 0);
			case EXECUTION_USER_ID:	return ""+job.getExecutionUserID();
			// These columns have no value source here and share the empty-string result with
			// default.
			case CHECK_OUT_TIME:
			case CHECKOUT_USER_NAME:
			case CONNECT_DOCUMENT_OPENED_BY:
			case CONNECT_ID:
			case EXECUTION_TIME:
			case JOB_CREATED:
			case JOB_LOCATION:
			case JOB_PREVIEW_LOCATION:
			case JOB_PROPERTIES:
			case JOB_THUMBNAIL_LOCATION:
			case JOB_UNIQUE_KEY:
			case LAST_CHANGED:
			case LATEST_CHANGE_TIME:
			default:
				return "";
		}
	}
}
