package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * Search condition for job, connect ID passed as parameter.
 */
public class ConditionConnectID implements ICargoSearchCondition {

    /** Connect ID comparisor reference */
    private List<String> mlstConnectID = null;

    /**
     * Class constructor
     * @param strID Comma-separated list of connect IDs
     */
    public ConditionConnectID(final String strID) {

        //Add element in various ways (comma or pipe)
        List<String> lstID = (strID==null ? null : LUtil.separateList(strID, ",", true, true));
        // The input is split on commas and then each part on pipes. For example, "a,b|c" gives
        // [a,b,c], and a null input leaves the list empty.
        List<String> lstID2 = new ArrayList<String>();
        if(lstID!=null){
            for(final String strIDTmp : lstID){
                lstID2.addAll( LUtil.separateList(strIDTmp, "|", true, true) );
            }
            getConnectIDs().addAll(lstID2);
        }

        //Clear
        lstID = null;
        lstID2 = null;
    }

    /**
     * Check condition on job level
     *  <br/>NO_PASS - if job connect ID is not in list
     *  <br/>PASS - if job connect ID is in list
     *  <br/>IGNORED - if job is null or connect IDs list is empty
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job) {
        return checkCondition(job, null);
    }

    /**
     * Check condition on file level
     *  <br/>NO_PASS - if job connect ID is not in list
     *  <br/>PASS - if job connect ID is in list
     *  <br/>IGNORED - if job is null or connect IDs list is empty
     * @param job Job object to check
     * @param file File object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file) {

        // The result is IGNORED when the job is null or no IDs are set; otherwise it depends only
        // on the job's connect ID. The file argument is never used.
        return (job==null ? ConditionResult.IGNORED : getConnectIDs().size()==0 ? ConditionResult.IGNORED : (getConnectIDs().contains(job.getConnectID()) ? ConditionResult.PASS : ConditionResult.NO_PASS));
    }

    /**
     * Returns connect ID list, be aware to clear it afterwards
     * @return connectIDs
     */
    public List<String> getConnectIDs() {
        // The list is created on first use. It is the live list, so changes to it change both the
        // check and the SQL.
        if(mlstConnectID==null)
            mlstConnectID = new ArrayList<String>();
        return mlstConnectID;
    }

    /**
     * Returns connect IDs with single quotes doubled, for use inside SQL string literals
     * @return Escaped connect IDs
     */
    private List<String> getEscapedConnectIDs() {
        final List<String> lstEscaped = new ArrayList<String>();
        // Doubling each quote keeps IDs inside the quoted SQL literal. For example, a'b becomes
        // a''b, and null entries stay null.
        for(final String strID : getConnectIDs())
            lstEscaped.add(strID==null ? null : strID.replace("'", "''"));
        return lstEscaped;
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
     * @param strJobTable Table name for job, null to disable SQL generation
     * @param strFileTable Table name for file, null to disable SQL generation
     * @param strJobMetaPrefix Job metadata table prefix, null to disable SQL generation
     * @param strFileMetaPrefix File metadata table prefix, null to disable SQL generation
     * @return SQL string, or empty to disable
     */
    public String getSQLRestriction(final String strJobTable, final String strFileTable, final String strJobMetaPrefix, final String strFileMetaPrefix){

        if(strJobTable == null)
            return "";
        // With no IDs there is no SQL restriction, which matches the IGNORED result of the check.
        if(getConnectIDs().size()==0)
            return "";

        // Several IDs become an IN list of quoted literals, for example j.connectID in ('a','b').
        // One ID becomes j.connectID='a'.
        return (getConnectIDs().size()>1 ?
                (strJobTable + ".connectID in ('" + LUtil.join(getEscapedConnectIDs(), "','") + "')") :
                (strJobTable + ".connectID='" + LUtil.join(getEscapedConnectIDs(), "") + "'"));
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // Only the job table is used, so the file table is never needed.
        return false;
    }

    /**
     * Checks if restriction gives small result
     * @return TRUE if small, FALSE if big result
     */
    public boolean hasSmallResult(){
        // The result counts as small only when at least one connect ID narrows it.
        return (getConnectIDs().size()>0);
    }

    /**
     * Returns short description
     * @return Short description
     */
    public String toString(){

        // The description shows the raw IDs, not the quote-doubled ones used in the SQL.
        return "Connect ID = " +
            (getConnectIDs().size()>1 ?
                "("+LUtil.join(getConnectIDs(), ",")+")" :
                LUtil.join(getConnectIDs(), ""));
    }
}
