package se.obmevo.cargo.restriction;

import java.util.Date;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * Search condition for file, compares file cleanup time with a given time.
 */
public class ConditionCleanupTime extends ACondition {

    /** Less than,  greater than, equal type of comparisor */
    private String mstrComparisor = null;

    /** Time value to compare with */
    private long mlTime = -1;

    /**
     * Class constructor
     * @param strComparisor Comparisor
     * @param lTime Time value to compare with
     */
    public ConditionCleanupTime(final String strComparisor, final long lTime){
        // A time of -1 disables the condition for both checks and SQL.
        mstrComparisor = strComparisor;
        mlTime = lTime;
    }

    /**
     * Check condition on job level
     *  <br/>NO_PASS - if check fails
     *  <br/>PASS - if check passes
     *  <br/>IGNORED - if file is missing or time to compare with is -1
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job) {
        return checkCondition(job, null);
    }

    /**
     * Check condition on file level
     * <br/>NO_PASS - if check fails
     * <br/>PASS - if check passes
     * <br/>IGNORED - if file is missing or time to compare with is -1
     * @param job Job object to check
     * @param file File object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file) {

        // A null file maps to -1. Because the job-level check passes a null file, it always gets
        // IGNORED here.
        final long lValue = (file==null ? -1 : file.getCleanupTime());
        if(lValue==-1)
            return ConditionResult.IGNORED;
        if(getTime() == -1)
            return ConditionResult.IGNORED;

        // The configured time is the first value and the file's cleanup time the second. Keep this
        // argument order for the comparisor to keep its meaning.
        return (calculateComparison(getComparisor(), getTime(), lValue) ? ConditionResult.PASS : ConditionResult.NO_PASS);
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
     * Returns time restriction
     * @return restriction
     */
    private String getRestriction(){

        //Quoted so the date time literal is valid SQL
        String strValue = "'" + LUtil.getTime(new Date(getTime()), "yyyy-MM-dd HH:mm:ss") + "'";
        // The comparisor codes map to SQL operators: "==" to "=", "lt" to "<", "lt=" to "<=", "bt"
        // to ">", "bt=" to ">=", and "!=" to "<>". Any other code gives an empty string, leaving
        // only the bare column name in the SQL.
        String strComparisor = getComparisor();
        String strExtra = "";

        if("==".equals(strComparisor))
            strExtra = "=" + strValue;
        else if("lt".equals(strComparisor))
            strExtra = "<" + strValue;
        else if("lt=".equals(strComparisor))
            strExtra = "<=" + strValue;
        else if("bt".equals(strComparisor))
            strExtra = ">" + strValue;
        else if("bt=".equals(strComparisor))
            strExtra = ">=" + strValue;
        else if("!=".equals(strComparisor))
            strExtra = "<>" + strValue;

        //Clear
        strValue = null;
        strComparisor = null;

        // The result is the operator followed by the quoted literal, for example <'yyyy-MM-dd
        // HH:mm:ss' with the formatted time.
        return strExtra;
    }

    /**
     * Returns SQL restriction for condition, not including the WHERE keyword.
     * Returns empty string if no condition is set.
     * @param strJobTable Table name for job, null to disable SQL generation
     * @param strFileTable Table name for file, null to disable SQL generation
     * @param strJobMetaPrefix Job metadata table prefix, null to disable SQL generation
     * @param strFileMetaPrefix File metadata table prefix, null to disable SQL generation
     * @return SQL string, or empty to disable
     */
    public String getSQLRestriction(final String strJobTable, final String strFileTable, final String strJobMetaPrefix, final String strFileMetaPrefix){

        // This condition only ever restricts the file table. Without a file table name no SQL is
        // produced.
        if(strFileTable==null)
            return "";
        if(getTime() == -1)
            return "";

        // The column is cleanupActionTime on the file table alias, for example
        // jf.cleanupActionTime>='...'.
        return strFileTable + ".cleanupActionTime" + getRestriction();
    }

    /**
     * Returns time value to compare system time with, typically cleanup time
     * @return cleanup time
     */
    public long getTime(){
    	return mlTime;
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // The probe passes a file table name, so this is true whenever a time other than -1 is
        // set.
        return !getSQLRestriction("j", "jf", "jm_", "fm_").isEmpty();
    }

    /**
     * Checks if restriction gives small result
     * @return TRUE if small, FALSE if big result
     */
    public boolean hasSmallResult(){
        return true;
    }

    /**
     * Returns short description of condition
     * @return Short description
     */
    public String toString(){
        return "File cleanup time " + getRestriction();
    }
}
