package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * Checked out user ID search parameter.<br>
 */
public class ConditionJobCheckedOutUserID implements ICargoSearchCondition {

	/**
	 * List of user IDs (if held within a restriction list).<br>
	 */
	private List<Integer> mlstUserID;

	/**
	 * Creates a job check out user ID search condition (string version).<br>
	 * @param strID User IDs, separated by "," or "|".
	 */
	public ConditionJobCheckedOutUserID( String strID ) {

		// Split on "," first and then each piece on "|", so "4,5|6" gives the IDs 4, 5 and 6.
		List<String> lstID = (strID == null ? null : LUtil.separateList( strID, ",", true, true ));
		List<String> lstID2 = new ArrayList<String>();

		if (lstID != null) {

			for (String strIDTmp: lstID) {

				lstID2.addAll( LUtil.separateList(strIDTmp, "|", true, true) );
			}

			getUserIDs().addAll( LUtil.string2intList(lstID2) );
		}

		return;
	}

	/**
	 * Creates a job check out user ID search condition (list version).<br>
	 * @param lstID List of user IDs.
	 */
	public ConditionJobCheckedOutUserID( List<Integer> lstID ) {

		if (lstID != null) {

			// IDs are copied into this condition's own list; null leaves it empty, so checks are
			// IGNORED and the SQL is empty.
			getUserIDs().addAll( lstID );
		}

		return;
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

		// A missing job or an empty ID list gives IGNORED; the file is never looked at.
		return (job == null || getUserIDs().size() == 0 ? ConditionResult.IGNORED : (getUserIDs().contains(job.getCheckedOutUserID()) ? ConditionResult.PASS : ConditionResult.NO_PASS));
	}

	@Override
	public List<Integer> getMetaTableIndexes(boolean fJob) {

		return null;
	}

	@Override
	public String getSQLRestriction(String strJobTable, String strFileTable, String strJobMetaPrefix, String strFileMetaPrefix) {

		if (strJobTable == null) return "";

		// One ID gives "j.checkOutUserID=5", several give "j.checkOutUserID in (5,7)".
		return (getUserIDs().size() == 0 ? "" : (getUserIDs().size() > 1 ? strJobTable + ".checkOutUserID in (" + LUtil.join(getUserIDs(), ",") + ")" : strJobTable + ".checkOutUserID=" + LUtil.join(getUserIDs(), "")));
	}

	/**
	 * Gets the user IDs returned in the search.<br>
	 * @return IDs of users returned in search.
	 */
	public List<Integer> getUserIDs() {

		if (mlstUserID == null) {

			mlstUserID = new ArrayList<Integer>();
		}

		return mlstUserID;
	}

	/**
	 * Indicates whether this search involves any restriction on child records (files).
	 * @return <TT>True</TT> if this condition involves any file restriction.
	 */
	@Override
	public boolean hasFileRestriction() {

		return false;
	}

	@Override
	public boolean hasSmallResult() {

		// At least one ID, however many, counts as a small result.
		if (getUserIDs().size() > 0) return true;

		return false;
	}

	@Override
	public String toString() {

		return "Checked out user ID = " + (getUserIDs().size() > 1 ? "(" + LUtil.join(getUserIDs(), ",") + ")" : LUtil.join(getUserIDs(), ""));
	}
}
