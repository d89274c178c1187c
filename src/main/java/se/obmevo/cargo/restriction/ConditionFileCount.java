package se.obmevo.cargo.restriction;

import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;

/**
 * Search condition for job, number of file in job.
 */
public class ConditionFileCount extends ACondition {

    /** Less than,  greater than, equal type of comparisor */
    private String mstrComparisor = null;

    /** Number of file in jobs to compare */
    private int miValue = 0;

    /**
     * Class constructor
     * @param strComparisor Comparisor
     * @param iValue Number of file in job
     */
    public ConditionFileCount(final String strComparisor, final int iValue){

        // The comparisor code and count are used unchanged by both the in-memory check and the
        // SQL.
        mstrComparisor = strComparisor;
        miValue = iValue;
    }

    /**
     * Check condition on job level
     *  <br/>NO_PASS - check fails
     *  <br/>PASS - check passes
     *  <br/>IGNORED - job is null
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job) {
        // The file count is a job property, so the file-level check does the work and ignores the
        // file.
        return checkCondition(job, null);
    }

    /**
     * Check condition on file level
     *  <br/>NO_PASS - check fails
     *  <br/>PASS - check passes
     *  <br/>IGNORED - job is null
     * @param job Job object to check
     * @param file File object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file) {

        // The configured value is the first argument and the job's file count the second. Keep
        // this order for the comparisor to keep its meaning.
        return (job==null ? ConditionResult.IGNORED : calculateComparison(getComparisor(), getValue(), job.getFileCount()) ? ConditionResult.PASS : ConditionResult.NO_PASS);
    }

    /**
     * Returns equal comparisor
     * @return Equal comparisor
     */
    public String getComparisor() {
        return mstrComparisor;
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
        // Only the job table alias is needed. The files are counted in a subquery on
        // cargo_job_file, so strFileTable is never used.
        if(strJobTable == null)
            return "";

        final String strRestrict = calculateSQLRestriction( getComparisor(), getValue() );

        // When the fragment is "=0", the SQL uses NOT EXISTS on the job's files. Otherwise it uses
        // a correlated count that ifnull turns into 0 for jobs without files. For a fragment ">2"
        // the SQL becomes ifnull((select count...),0)>2.
        return (("=0".equals(strRestrict)?"not exists (select ft.fileID from cargo_job_file ft where ft.jobID=" + strJobTable + ".jobID)":" ifnull((select count(ft.fileID) from cargo_job_file ft where ft.jobID="  + strJobTable + ".jobID group by ft.jobID),0)"+strRestrict));
    }

    /**
     * Returns number of file in jobs to compare
     * @return Number of file in jobs
     */
    public int getValue(){
        return miValue;
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // The file table alias is never named, because the counting subquery brings its own table.
        return false;
    }

    /**
     * Checks if restriction gives small result
     * @return TRUE if small, FALSE if big result
     */
    public boolean hasSmallResult(){
        // A file count never narrows the result enough to count as small.
        return false;
    }

    /**
     * Returns short description of condition
     * @return Short description
     */
    public String toString(){
        return "File count [" + getComparisor() + " " + getValue() + "] " + calculateSQLRestriction(getComparisor(), getValue());
    }
}
