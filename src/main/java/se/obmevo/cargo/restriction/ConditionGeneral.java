package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.cargo.FILE_DB_COLUMN;
import se.obmevo.cargo.JOB_DB_COLUMN;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;

/**
 * General search parameter holding search conditions that are not aligned to any specific job details (like checked out user ID or job creation date).<br>
 */
public class ConditionGeneral extends ACondition {

	/**
	 * Comparisor for search condition.<br>
	 */
	private String mstrComparisor;

	/**
	 * First search condition (constant).<br>
	 */
	private String mstrCondition1;

	/**
	 * Second search condition.<br>
	 */
	private String mstrCondition2;

	/**
	 * Creates a general (advanced) search condition.<br>
	 * @param strCondition1 Constant value.
	 * @param strComparisor Comparisor method.
	 * @param strCondition2 Constant value to compare against.
	 */
	public ConditionGeneral( String strCondition1, String strComparisor, String strCondition2 ) {

		mstrComparisor = strComparisor;
		mstrCondition1 = strCondition1;
		mstrCondition2 = strCondition2;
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

		// Conditions that refer to job, file or metadata fields are not evaluated in memory and
		// return IGNORED; only comparisons between constants are computed here.
		if (checkIfConditionsContain("j.") || checkIfConditionsContain("jf.") || checkIfConditionsContain("jm_") || checkIfConditionsContain("fm_")) return ConditionResult.IGNORED;

		return calculateComparison(getComparisor(), Collections.singletonList(getCondition2()), getCondition1());
	}

	/**
	 * Checks if a certain string is contained within the conditions.<br>
	 * @param str String to search for.
	 * @return <TT>True</TT> if any of the conditions contain the provided string.
	 */
	private boolean checkIfConditionsContain(String str) {

		// Case-insensitive substring test over both conditions; both must be non-null.
		if (getCondition1().toLowerCase().indexOf(str.toLowerCase()) == -1 && getCondition2().toLowerCase().indexOf(str.toLowerCase()) == -1) return false;

		return true;
	}

	/**
	 * Gets the comparisor for the search.<br>
	 * @return Comparisor method.
	 */
	public String getComparisor() {

		return mstrComparisor;
	}

	/**
	 * Gets first condition constant. Can also be a job/file field or meta data reference.
	 * @return First condition constant.
	 */
	public String getCondition1() {

		return mstrCondition1;
	}

	/**
	 * Gets second condition constant. Can also be a job/file field or meta data reference.
	 * @return Second condition constant.
	 */
	public String getCondition2() {

		return mstrCondition2;
	}

	@Override
	public List<Integer> getMetaTableIndexes(boolean fJob) {

		List<Integer> lstIndex = new ArrayList<Integer>();

		getMetaTableIndexes(fJob, lstIndex, getCondition1());
		getMetaTableIndexes(fJob, lstIndex, getCondition2());

		return lstIndex;
	}

	public void getMetaTableIndexes(boolean fJob, List<Integer> lstIndex, String str) {

		// Check conditions for meta data index...

		String strPrefix;
		int iIndex;
		int iMeta;
		int iTmp;

		// Finds every occurrence of the prefix and reads the table number after it, e.g.
		// "jm_12.col" tries "1", "12", then "12." fails and 12 is kept.
		strPrefix = (fJob ? "jm_" : "fm_");

		iIndex = 0;

		do {

			iIndex = str.indexOf(strPrefix, iIndex);

			if (iIndex == -1) {

				strPrefix = null;

				return;
			}

			iMeta = -1;

			iIndex += strPrefix.length();

			iTmp = 1;

			// The loop ends only by exception: a non-digit makes parseInt fail, and running past
			// the end of the string makes substring fail.
			try {

				do {

					iMeta = Integer.parseInt( str.substring( iIndex, iIndex + iTmp ) );

					iTmp++;

				} while (true);

			} catch (Exception e) {

				// End of number => get table ID...

				if (iMeta != -1 && !lstIndex.contains(iMeta)) {

					// Each index is added once, however often it occurs; a prefix with no digits
					// after it adds nothing.
					lstIndex.add( iMeta );
				}
			}

		} while (true);
	}

	@Override
	public String getSQLRestriction(String strJobTable, String strFileTable, String strJobMetaPrefix, String strFileMetaPrefix) {

		// If an alias or prefix the condition refers to is not supplied, the whole condition is
		// left out rather than producing SQL with a reference that cannot be resolved.
		if (strJobTable == null && checkIfConditionsContain("j.")) return "";

		if (strFileTable == null && checkIfConditionsContain("jf.")) return "";

		if (strJobMetaPrefix == null && checkIfConditionsContain("jm_")) return "";

		if (strFileMetaPrefix == null && checkIfConditionsContain("fm_")) return "";

		String strSQL = calculateSQLRestriction(getCondition1(), getComparisor(), Collections.singletonList(getCondition2()));

		return (strSQL.length() == 0 ? "" : strSQL);
	}

	/**
	 * Indicates whether this search involves any restriction on child records (files).
	 * @return <TT>True</TT> if this condition involves any file restriction.
	 */
	@Override
	public boolean hasFileRestriction() {

		String str = getSQLRestriction( "j", "jf", "jm_", "fm_" );

		// A file restriction exists when the SQL built with the fixed aliases refers to "jf." or
		// "fm_".
		return ((str.toLowerCase().indexOf("jf.") == -1 && str.toLowerCase().indexOf("fm_") == -1) ? false : true);
	}

	@Override
	public boolean hasSmallResult() {

		return false;
	}

	/**
	 * Replaces SQL values referring to job details (like "j.jobUniqueKey" => the job's unique key).<br>
	 * @param str SQL statement from search parameter.
	 * @param job Job.
	 * @param file File within job (can be null!).
	 * @return SQL statement with replacements for job details values.
	 */
	private String replaceSQLValues(String str, Job job, CargoFile file) {

		StringBuffer strB = new StringBuffer(str);
		List<MetadataModel> lstMeta = CargoUtil.getAllMetadata();
		int iOffset = 0;
		int iStart = 0;
		int iStart2 = 0;
		int iEnd = 0;
		int iMetaNo = 0;
		int iMetaMax = 1;
		String strNewValue = null;

		for (MetadataModel meta: lstMeta) {

			iMetaMax = Math.max( iMetaMax, meta.getTableIndex() );
		}

		for (int i=1; i<=iMetaMax; i++) {

			iOffset = 0;

			do {

				iStart = strB.indexOf( "jm_" + i + ".", iOffset );

				if (iStart < 0) break;

				iStart2 = iStart + ("jm_" + i + ".").length();
				iEnd = iStart2;

				while (strB.length() > iEnd+1 && Character.isDigit( strB.charAt(iEnd) )) {

					iEnd ++;
				}

				iMetaNo = Integer.parseInt(strB.substring(iStart2, iEnd));

				if (job == null) {

					strNewValue = "";
				} else {

					strNewValue = job.getMetaValue(iMetaNo);
				}

				strB.replace( iStart, iEnd, strNewValue );

				iOffset = iStart + strNewValue.length();

			} while (true);
		}

		for (int i=1; i<=iMetaMax; i++) {

			iOffset = 0;

			do {

				iStart = strB.indexOf( "fm_" + i + ".", iOffset );

				if (iStart < 0) break;

				iStart2 = iStart + ("fm_" + i + ".").length();
				iEnd = iStart2;

				while (strB.length() > iEnd+1 && Character.isDigit( strB.charAt(iEnd) )) {

					iEnd ++;
				}

				iMetaNo = Integer.parseInt(strB.substring(iStart2, iEnd));

				if (file == null) {

					strNewValue = "";
				} else {

					strNewValue = file.getMetaValue(iMetaNo);
				}

				strB.replace( iStart, iEnd, strNewValue );

				iOffset = iStart + strNewValue.length();

			} while (true);
		}

		for (JOB_DB_COLUMN col: JOB_DB_COLUMN.values()) {

			iOffset = 0;

			do {

				iStart = strB.indexOf( "j." + col.getColumnName(), iOffset );

				if (iStart < 0) break;

				iEnd = iStart + ("j." + col.getColumnName()).length();
				strNewValue = col.getValue(job);

				strB.replace( iStart, iEnd, strNewValue );

				iOffset = iStart + strNewValue.length();

			} while (true);
		}

		for (FILE_DB_COLUMN col: FILE_DB_COLUMN.values()) {

			iOffset = 0;

			do {

				iStart = strB.indexOf( "jf." + col.getColumnName(), iOffset );

				if (iStart < 0) break;

				iEnd = iStart + ("jf." + col.getColumnName()).length();
				strNewValue = col.getValue(file);

				strB.replace( iStart, iEnd, strNewValue );

				iOffset = iStart + strNewValue.length();

			} while (true);
		}

		return strB.toString();
	}

	@Override
	public String toString() {

		return "General condition: " + calculateSQLRestriction(getCondition1(), getComparisor(), Collections.singletonList(getCondition2()));
	}
}
