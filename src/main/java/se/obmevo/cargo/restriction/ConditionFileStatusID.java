package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * Search parameters related to files within a job (file status).<br>
 */
public class ConditionFileStatusID implements ICargoSearchCondition, ICargoSearchConditionFile {

	/**
	 * List of file statuses (if held within a restriction list).<br>
	 */
	private List<Integer> mlstStatusID;

	/**
	 * Indicates whether the result of this search condition should be inversed (i.e. returning files NOT matching the condition).<br>
	 */
	private boolean mfInvert;

	/**
	 * Creates a search condition for file statuses.<br>
	 * @param strID File status IDs, separated by "," or "|".
	 * @param fInvert Whether to inverse the result of this search condition (i.e. returning files NOT matching the condition).
	 */
	public ConditionFileStatusID( String strID, boolean fInvert ) {

		// Split on "," first and then each piece on "|", so "1,2|3" gives the IDs 1, 2 and 3.
		List<String> lstID = (strID == null ? null : LUtil.separateList( strID, ",", true, true ));
		List<String> lstID2 = new ArrayList<String>();

		if (lstID != null) {

			for (String strIDTmp: lstID) {

				lstID2.addAll( LUtil.separateList(strIDTmp, "|", true, true) );
			}

			getStatusIDs().addAll( LUtil.string2intList(lstID2) );

			// The invert flag is only set when IDs were given; with null the list stays empty and
			// every check returns IGNORED anyway.
			setInvert( fInvert );
		}

		return;
	}

	/* (non-Javadoc)
	 * @see se.obmevo.cargo.restriction.ICargoSearchCondition#checkCondition(se.obmevo.cargo.system.Job)
	 */
	@Override
	public ConditionResult checkCondition(Job job) {

		// This method is intentionally left not implemented...

		return ConditionResult.IGNORED;
	}

	/* (non-Javadoc)
	 * @see se.obmevo.cargo.restriction.ICargoSearchCondition#checkCondition(se.obmevo.cargo.system.Job, se.obmevo.cargo.system.CargoFile)
	 */
	@Override
	public ConditionResult checkCondition(Job job, CargoFile file) {

		ConditionResult res;

		// An empty ID list or a missing file gives IGNORED rather than NO_PASS, so the condition
		// drops out instead of rejecting the file.
		res = (getStatusIDs().size() == 0 ? ConditionResult.IGNORED : (file == null ? ConditionResult.IGNORED : (getStatusIDs().contains(file.getFileStatus()) ? ConditionResult.PASS : ConditionResult.NO_PASS)));

		// Only PASS and NO_PASS are swapped; IGNORED stays IGNORED, so inverting an empty
		// condition does not make it match everything.
		if (isInvert()) {

			switch (res) {

				case PASS: res = ConditionResult.NO_PASS; break;
				case NO_PASS: res = ConditionResult.PASS; break;
				default: break;
			}
		}

		return res;
	}

	@Override
	public List<Integer> getMetaTableIndexes(boolean fJob) {

		return null;
	}

	/**
	 * Gets the IDs of the file statuses returned in the search.<br>
	 * @return IDs of file statuses returned in search.
	 */
	public List<Integer> getStatusIDs() {

		// Created on first use so this never returns null; the constructor adds to the returned
		// list directly.
		if (mlstStatusID == null) {

			mlstStatusID = new ArrayList<Integer>();
		}

		return mlstStatusID;
	}

	@Override
	public String getSQLRestriction(String strJobTable, String strFileTable, String strJobMetaPrefix, String strFileMetaPrefix) {

		if (strFileTable == null) return "";

		// One ID gives "jf.fileStatus = 3" (or " <> 3" inverted), several give "jf.fileStatus in
		// (1,2)" (or "not in"); an empty list gives "", meaning no restriction.
		return (getStatusIDs().size() == 0 ? "" : (getStatusIDs().size() > 1 ? strFileTable + ".fileStatus" + (isInvert() ? " not" : "") + " in (" + LUtil.join(getStatusIDs(), ",") + ")" : strFileTable + ".fileStatus" + (isInvert() ? " <> " : " = ") + LUtil.join(getStatusIDs(), "")));
	}

	/**
	 * Indicates whether this search involves any restriction on child records (files).
	 * @return <TT>True</TT> if this condition involves any file restriction.
	 */
	@Override
	public boolean hasFileRestriction() {

		// The fixed aliases only serve to build the SQL; the result is true exactly when at least
		// one status ID is set.
		return !getSQLRestriction( "j", "jf", "jm_", "fm_" ).isEmpty();
	}

	@Override
	public boolean hasSmallResult() {

		return false;
	}

	/**
	 * Gets whether this search condition should be reversed (i.e. searching for files NOT matching the condition).
	 * @return Whether to inverse the result of this search (i.e. returning files NOT matching the condition).
	 */
	private boolean isInvert() {

		return mfInvert;
	}

	/**
	 * Sets whether this search condition should be reversed (i.e. searching for files NOT matching the condition).
	 * @param fInvert Whether to inverse the result of this search (i.e. returning files NOT matching the condition).
	 */
	private void setInvert(boolean fInvert) {

		mfInvert = fInvert;
	}

	@Override
	public String toString() {

		return "File status" + (isInvert() ? " <> " : " = ") + (getStatusIDs().size() > 1 ? "(" + LUtil.join(getStatusIDs(), ",") + ")" : LUtil.join(getStatusIDs(), ""));
	}
}
