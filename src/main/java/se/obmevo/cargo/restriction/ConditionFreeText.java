package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.core.LUtil;

/**
 * Free text search parameter (for matching jobs and files against a text string based on selected search fields).<br>
 */
public class ConditionFreeText implements ICargoSearchCondition {

	/**
	 * Free text to search for.<br>
	 */
	private String mstrText;

	/**
	 * List of which meta data fields / columns to search.<br>
	 */
	private List<String> mlstSearchField;

	/**
	 * Creates a free text search condition.<br>
	 * @param strText Free text to search for.
	 * @param lstSearchField The fields to search in (like j.jobUniqueKey, fileName or jm_INDEX.COLUMN).
	 */
	public ConditionFreeText( String strText, List<String> lstSearchField ) {

		mstrText = strText;
		// The caller's list is copied, so later changes to it do not affect this condition; null
		// gives no fields, which makes checks IGNORED and the SQL empty.
		mlstSearchField = new ArrayList<String>();

		if (lstSearchField != null) {

			mlstSearchField.addAll( lstSearchField );
		}
	}

	/* (non-Javadoc)
	 * @see se.obmevo.cargo.restriction.ICargoSearchCondition#checkCondition(se.obmevo.cargo.system.Job)
	 */
	@Override
	public ConditionResult checkCondition(Job job) {

		return checkCondition(job, null);
	}

	/* (non-Javadoc)
	 * @see se.obmevo.cargo.restriction.ICargoSearchCondition#checkCondition(se.obmevo.cargo.system.Job, se.obmevo.cargo.system.CargoFile)
	 */
	@Override
	public ConditionResult checkCondition(Job job, CargoFile file) {

		List<MetadataModel> lstMeta = CargoUtil.getAllMetadata();
		// Matching is a case-insensitive substring test on both sides, so "doc" matches
		// "Report.DOCX".
		String strText = getFreeText().toLowerCase();
		boolean fOk = false;
		// Tells "no selected field applies" (IGNORED) apart from "fields tested but no hit"
		// (NO_PASS).
		boolean fHasTested = false;

		if (job != null) {

			// In-memory checks use the fixed names "j.", "jf.", "jm_", "fm_" and plain "fileName",
			// so search fields must be given in exactly these forms to be tested here.
			if (hasSearchField("j.jobUniqueKey")) {

				fHasTested = true;

				fOk = (fOk || (job.getJobUniqueKey().toLowerCase().indexOf( strText ) >= 0));
			}

			for (MetadataModel meta: lstMeta) {

				if (meta.isJobMeta()) {

					if (hasSearchField("jm_" + meta.getTableIndex() + "." + meta.getDBColumnName())) {

						fHasTested = true;

						fOk = (fOk || (job.getMetaValue(meta.getSystemID()).toLowerCase().indexOf( strText ) >= 0));
					}

					// Stops scanning metadata after the first hit; a hit on the job also ends the
					// file metadata loop at its first file field.
					if (fOk) break;
				}
			}
		}

		if (file != null) {

			if (hasSearchField("jf.originalFileName")) {

				fHasTested = true;

				fOk = (fOk || (file.getFileOriginalName().toLowerCase().indexOf( strText ) >= 0));
			}

			if (hasSearchField("fileName")) {

				fHasTested = true;

				fOk = (fOk || (file.getFileName().toLowerCase().indexOf( strText ) >= 0));
			}

			if (hasSearchField("jf.fileStem")) {

				fHasTested = true;

				// Stem and suffix are derived from getFileName here, while the SQL reads the
				// stored fileStem and fileSuffix columns.
				fOk = (fOk || (LUtil.fileStem(file.getFileName()).toLowerCase().indexOf( strText ) >= 0));
			}

			if (hasSearchField("jf.fileSuffix")) {

				fHasTested = true;

				fOk = (fOk || (LUtil.fileSuffix(file.getFileName(), false).toLowerCase().indexOf( strText ) >= 0));
			}

			if (hasSearchField("jf.fileServerLocation")) {

				fHasTested = true;

				fOk = (fOk || (file.getServerPath().toLowerCase().indexOf( strText ) >= 0));
			}

			for (MetadataModel meta: lstMeta) {

				if (meta.isFileMeta()) {

					if (hasSearchField("fm_" + meta.getTableIndex() + "." + meta.getDBColumnName())) {

						fHasTested = true;

						fOk = (fOk || (file.getMetaValue(meta.getSystemID()).toLowerCase().indexOf( strText ) >= 0));
					}

					if (fOk) break;
				}
			}
		}

		lstMeta = null;
		strText = null;

		return (fHasTested ? (fOk ? ConditionResult.PASS : ConditionResult.NO_PASS) : ConditionResult.IGNORED);
	}

	/**
	 * Gets the free text to search for.<br>
	 * @return Free text to search for.
	 */
	public String getFreeText() {

		return mstrText;
	}

	@Override
	public List<Integer> getMetaTableIndexes(boolean fJob) {

		List<Integer> lstIndex = new ArrayList<Integer>();

		List<MetadataModel> lstMeta = CargoUtil.getAllMetadata();

		for (MetadataModel meta: lstMeta) {

			// Returns every table index of the requested kind, whether or not any of its fields is
			// a selected search field; each index appears once.
			if (((fJob && meta.isJobMeta()) || (!fJob && meta.isFileMeta())) && !lstIndex.contains(meta.getTableIndex())) {

				lstIndex.add( meta.getTableIndex() );
			}
		}

		lstMeta = null;

		return lstIndex;
	}

	/**
	 * Gets the search fields for this free text search.<br>
	 * @return List of columns to search within (list of SQL columns with table prefix like j.jobUniqueKey, fileName or jm_INDEX.COLUMN).
	 */
	public List<String> getSearchFields() {

		return mlstSearchField;
	}

	@Override
	public String getSQLRestriction(String strJobTable, String strFileTable, String strJobMetaPrefix, String strFileMetaPrefix) {

		List<MetadataModel> lstMeta = CargoUtil.getAllMetadata();
		// The text is escaped for LIKE and wrapped in "%" for a contains-match, e.g. "abc" becomes
		// " like '%abc%'".
		String strLike = " like '%" + LUtil.escapeDatabaseLike(getFreeText(), true) + "%'";
		StringBuffer strSQL = new StringBuffer();

		// Field names are looked up with the caller's aliases, so "j.jobUniqueKey" only matches
		// when strJobTable is "j".
		if (strJobTable != null && hasSearchField(strJobTable + ".jobUniqueKey")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( strJobTable ).append( ".jobUniqueKey" ).append( strLike );
		}

		if (strFileTable != null && hasSearchField(strFileTable + ".originalFileName")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( strFileTable ).append( ".originalFileName" ).append( strLike );
		}

		// "fileName" is not a column; it is rebuilt as stem plus "." plus suffix, leaving out the
		// dot when the suffix is empty, e.g. "report" and "pdf" give "report.pdf".
		if (strFileTable != null && hasSearchField("fileName")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( "concat(" ).append( strFileTable ).append( ".fileStem, CASE WHEN length(" ).append( strFileTable ).append( ".fileSuffix)>0 THEN concat('.', " ).append( strFileTable ).append( ".fileSuffix) ELSE '' END)" ).append( strLike );
		}

		if (strFileTable != null && hasSearchField(strFileTable + ".fileStem")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( strFileTable ).append( ".fileStem" ).append( strLike );
		}

		if (strFileTable != null && hasSearchField(strFileTable + ".fileSuffix")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( strFileTable ).append( ".fileSuffix" ).append( strLike );
		}

		if (strFileTable != null && hasSearchField(strFileTable + ".fileServerLocation")) {

			if (strSQL.length() > 0) strSQL.append( " or " );

			strSQL.append( strFileTable ).append( ".fileServerLocation" ).append( strLike );
		}

		for (MetadataModel meta: lstMeta) {

			if (strJobTable != null && meta.isJobMeta()) {

				if (hasSearchField(strJobMetaPrefix + meta.getTableIndex() + "." + meta.getDBColumnName())) {

					if (strSQL.length() > 0) strSQL.append( " or " );

					strSQL.append( strJobMetaPrefix ).append( meta.getTableIndex() ).append( "." ).append( meta.getDBColumnName() ).append( strLike );
				}
			}

			if (strFileTable != null && meta.isFileMeta()) {

				if (hasSearchField(strFileMetaPrefix + meta.getTableIndex() + "." + meta.getDBColumnName())) {

					if (strSQL.length() > 0) strSQL.append( " or " );

					strSQL.append( strFileMetaPrefix ).append( meta.getTableIndex() ).append( "." ).append( meta.getDBColumnName() ).append( strLike );
				}
			}
		}

		if (strSQL.length() > 0) {

			// The or-chain is bracketed so it stays one group when joined with surrounding SQL; an
			// empty result stays "" with no brackets.
			strSQL.insert(0, "(");
			strSQL.append(")");
		}

		lstMeta = null;
		strLike = null;

		return strSQL.toString();
	}

	/**
	 * Checks whether a certain field / column is part of the selected search fields.
	 * @param strSearchField Name of field / column to check.
	 * @return Whether the search fields list holds a field / column matching the provided field name.
	 */
	private boolean hasSearchField(String strSearchField) {

		return getSearchFields().contains(strSearchField);
	}

	/**
	 * Indicates whether this search involves any restriction on child records (files).
	 * @return <TT>True</TT> if this condition involves any file restriction.
	 */
	@Override
	public boolean hasFileRestriction() {

		String str = getSQLRestriction( "j", "jf", "jm_", "fm_" );

		// A file restriction exists when the SQL built with the fixed aliases refers to the file
		// table "jf." or a file metadata prefix "fm_".
		return ((str.toLowerCase().indexOf("jf.") == -1 && str.toLowerCase().indexOf("fm_") == -1) ? false : true);
	}

	@Override
	public boolean hasSmallResult() {

		return false;
	}

	@Override
	public String toString() {

		return "Free text: " + getFreeText() + " in " + (getSearchFields().size() == 0 ? "no" : getSearchFields().size()) + " fields";
	}
}
