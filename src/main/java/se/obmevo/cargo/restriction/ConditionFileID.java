package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * Search condition for file, file ID passed as parameter.
 */
public class ConditionFileID implements ICargoSearchCondition, ICargoSearchConditionFile {

    /** File ID list */
    private List<Integer> mlstFileID = null;

    /**
     * Class constructor
     * @param strID Comma-separated list of file IDs
     */
    public ConditionFileID(final String strID) {

        //Add element in various ways (comma or pipe)
        final List<String> lstID = (strID==null ? null : LUtil.separateList(strID, ",", true, true));
        // The input is split on commas and then on pipes, and the parts are converted to integers.
        // For example, "5,6|8" gives [5,6,8].
        List<String> lstID2 = new ArrayList<String>();
        if(lstID!=null){
            for(final String strIDTmp : lstID){
                lstID2.addAll( LUtil.separateList(strIDTmp, "|", true, true) );
            }
            getFileIDs().addAll( LUtil.string2intList(lstID2) );

            //Clear
            lstID2 = null;
        }

    }

    /**
     * Class constructor
     * @param lstID File ID list
     */
    public ConditionFileID(final List<Integer> lstID){
        // addAll copies the elements. Later changes to the caller's list do not reach this
        // condition.
        if(lstID!=null)
            getFileIDs().addAll(lstID);
    }

    /**
     * Check condition on job level, always returns IGNORED
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>, always <code>ConditionResult.IGNORED</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job) {
        //This should not be used on job level, there is no relation from a job to fileID
        return ConditionResult.IGNORED;
    }

    /**
     * Check condition on file level
     *  <br/>NO_PASS - not in list
     *  <br/>PASS - in list
     *  <br/>IGNORED - file is null
     * @param job Job object to check (could be null is !hasSmallResult())
     * @param file File object to check (could be null if hasSmallResult())
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file) {

        // The file's system ID is matched against the list. A null file or an empty list gives
        // IGNORED, and the job argument is not used.
        return (file==null || getFileIDs().size()==0 ? ConditionResult.IGNORED : (getFileIDs().contains(file.getSystemID()) ? ConditionResult.PASS : ConditionResult.NO_PASS) );
    }

    /**
     * Returns file ID list, be aware to clear it afterwards
     * @return fileIDs
     */
    public List<Integer> getFileIDs() {
        // The list is created on first use. It is the live list, so changes to it change both the
        // check and the SQL.
        if(mlstFileID==null)
            mlstFileID = new ArrayList<Integer>();
        return mlstFileID;
    }

    /**
     * Returns list of meta table indexes used in this condition
     * @param fJob TRUE if we query for job meta tables, else for file meta tables
     * @return List of indexes, or null to include all
     */
    public List<Integer> getMetaTableIndexes(final boolean fJob) {
        return null;
    }

    /**
     * Returns SQL restriction for condition, not including the WHERE keyword.
     * @param strJobTable Table name for job (can be null is !hasSmallResult()), null to disable SQL generation
     * @param strFileTable Table name for file (can be null is !hasFileRestriction()), null to disable SQL generation
     * @param strJobMetaPrefix Job metadata table prefix, null to disable SQL generation
     * @param strFileMetaPrefix File metadata table prefix, null to disable SQL generation
     * @return SQL string, empty string to disable
     */
    public String getSQLRestriction(final String strJobTable, final String strFileTable, final String strJobMetaPrefix, final String strFileMetaPrefix){

        if(strFileTable == null)
            return "";
        // With no IDs there is no SQL restriction, which matches the IGNORED result of the check.
        if(getFileIDs().size()==0)
            return "";

        // The integer IDs are joined without quotes. For example, [5,6] gives jf.fileID in (5,6),
        // and [5] gives jf.fileID=5.
        return (getFileIDs().size()>1 ?
                (strFileTable + ".fileID in (" + LUtil.join(getFileIDs(), ",") + ")") :
                (strFileTable + ".fileID=" +  LUtil.join(getFileIDs(), "")));
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // The probe passes a file table name, so this is true exactly when at least one file ID is
        // set.
        return !getSQLRestriction("j", "jf", "jm_", "fm_").isEmpty();
    }

    /**
     * Checks if restriction gives small result, TRUE when any file ID is set
     * @return TRUE if small, FALSE if big result
     */
    public boolean hasSmallResult(){
        // Any listed file ID narrows the result enough to count as small.
        return (getFileIDs().size()>0);
    }

    /**
     * Returns short description
     * @return Short description
     */
    public String toString(){
        return   "File ID = " +
                (getFileIDs().size()>1 ?
                "("+LUtil.join(getFileIDs(), ",")+")" :
                LUtil.join(getFileIDs(), ""));
    }
}
