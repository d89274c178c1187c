package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;

/**
 * Search condition complex part is a OR data structure.
 */
public class ComplexConditionOr implements ICargoSearchCondition {

    /** OR elements list */
    private List<ICargoSearchCondition> mlstCondition;

    /**
     * Add condition
     * @param condition Condition to add
     */
    public void addCondition(ICargoSearchCondition condition){
        getConditions().add(condition);
    }

    /**
     * Check condition on job level
     *  <br/>NO_PASS - no sub conditions == PASS and one or more NO_PASS
     *  <br/>PASS - One or more sub conditions is PASS
     *  <br/>IGNORED - No sub conditions if false, other sub conditions is IGNORED
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job){

        // Only a NO_PASS sets this flag. With no sub conditions, or with every sub condition
        // IGNORED, the result is IGNORED and never NO_PASS, so an empty OR does not exclude
        // anything.
        boolean fAnyCheck = false;
        //For each sub condition
        for(final ICargoSearchCondition condition : getConditions()){
            // Sub conditions are checked in list order. The first PASS returns at once, so the sub
            // conditions after it are never evaluated.
            switch(condition.checkCondition(job)){
            case PASS:
                return ConditionResult.PASS;

            case NO_PASS:
                fAnyCheck = true;
                break;

            // IGNORED falls through to default. Neither an IGNORED result nor an unknown one
            // changes the outcome.
            case IGNORED:

            default:
                //Ignored or unknown
                break;
            }
        }

        //Return depending on if any condition was checked
        return (fAnyCheck ? ConditionResult.NO_PASS : ConditionResult.IGNORED);
    }

    /**
     * Check condition for file level, passes both job and file to sub condition
     *  <br/>NO_PASS - no sub conditions == PASS and one or more NO_PASS
     *  <br/>PASS - One or more sub conditions is PASS
     *  <br/>IGNORED - No sub conditions if false, other sub conditions is IGNORED
     * @param job Job object to check
     * @param file File object to check
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file){

        // Same rule as the job-level check. A NO_PASS is needed to get NO_PASS, and all IGNORED or
        // an empty list gives IGNORED.
        boolean fAnyCheck = false;
        //For each sub condition
        for(final ICargoSearchCondition condition : getConditions()){
            switch(condition.checkCondition(job, file)){
            case PASS:
                return ConditionResult.PASS;

            case NO_PASS:
                fAnyCheck = true;
                break;

            case IGNORED:

            default:
                //Ignored or unknown
                break;
            }
        }

        //Return depending on if any condition was checked
        return (fAnyCheck ? ConditionResult.NO_PASS : ConditionResult.IGNORED);
    }

    /**
     * Returns list of conditions in OR data structure.
     * @return OR elements list
     */
    protected  List<ICargoSearchCondition > getConditions(){
        // The list is created on first use, so callers never see null. The returned list is the
        // live one, and changes to it change this condition.
        if(mlstCondition==null)
            mlstCondition = new ArrayList<ICargoSearchCondition>();
        return mlstCondition;
    }

    /**
     * Returns the combined meta table indexes of all sub conditions, without duplicates.
     * @param fJob TRUE if we query for job meta tables, else for file meta tables
     * @return List of meta table indexes (0, 3, 8, ...)
     */
    public List<Integer> getMetaTableIndexes(final boolean fJob){

        //Meta table list
        final List<Integer> lstResult = new ArrayList<Integer>();
        List<Integer> lstTmp = null;

        //For each sub condition
        for(final ICargoSearchCondition condition : getConditions()){

            //Get condition meta tables, add to result
            lstTmp = condition.getMetaTableIndexes(fJob);
            // A sub condition returning null adds nothing here, so the merged list holds only
            // explicitly named indexes.
            if(lstTmp!=null){
                for(final int i : lstTmp){
                    // Duplicates are dropped and first-seen order is kept. For example, [0,3] and
                    // [3,8] give [0,3,8].
                    if(!lstResult.contains(i))
                        lstResult.add(i);
                }
            }
        }

        //Return result list
        return lstResult;
    }

    /**
     * Returns SQL restriction for all sub conditions, created from the <code>ICargoSearchCondition</code> conditions.
     * @param strJobTable Table name for job (can be null is !hasSmallResult()), null to disable SQL generation
     * @param strFileTable Table name for file (can be null is !hasFileRestriction()), null to disable SQL generation
     * @param strJobMetaPrefix Job metadata table prefix, null to disable SQL generation
     * @param strFileMetaPrefix File metadata table prefix, null to disable SQL generation
     * @return SQL string, empty string to disable
     */
    public String getSQLRestriction(final String strJobTable, final String strFileTable, final String strJobMetaPrefix, final String strFileMetaPrefix){

        final StringBuffer sbRestriction = new StringBuffer();
        String strTmp = null;

        //For each sub condition
        for(final ICargoSearchCondition condition : getConditions()){

            //Get condition SQL restriction, join with OR
            strTmp = condition.getSQLRestriction(strJobTable, strFileTable, strJobMetaPrefix, strFileMetaPrefix);
            // Empty fragments are skipped so a disabled sub condition leaves no dangling OR. Each
            // sub condition must return a non-null string.
            if(strTmp.length()>0){
                if(sbRestriction.length()>0)
                	sbRestriction.append(" OR (");
                else
                	sbRestriction.append("(");
                // Each fragment gets its own parentheses and the whole result one more pair. For
                // example, "a" and "b" give "((a) OR (b))", a lone "a" gives "((a))", and nothing
                // gives "".
                sbRestriction.append(strTmp);
                sbRestriction.append(")");
            }
        }

        //Clear
        strTmp = null;

        //Return
        return (sbRestriction.length()>0 ? ("("+sbRestriction.toString()+")") : "");
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // The SQL is built with fixed probe aliases. A file restriction is detected when the text,
        // compared case-insensitively, names the "jf." file table alias or the "fm_" file meta
        // prefix.
        String strRestriction = getSQLRestriction("j", "jf", "jm_", "fm_");
        if(strRestriction.toLowerCase().indexOf("jf.")==-1 && strRestriction.toLowerCase().indexOf("fm_")==-1)
            return false;
        return true;
    }

    /**
     * Checks if restriction gives small result
     * @return TRUE if small, FALSE if big result
     */
    public boolean hasSmallResult(){

        //For each sub condition
        for(final ICargoSearchCondition condition : getConditions()){
            // The OR is small only when every sub condition is small. One big sub condition makes
            // the whole OR big, and an empty list also counts as big.
            if(!condition.hasSmallResult())
                return false;
        }

        //Check that any conditions exists
        if(getConditions().size()>0)
            return true;

        //No condition was present
        return false;
    }

    /**
     * Returns short description
     * @return Short description
     */
    public String toString(){

        final StringBuffer sb = new StringBuffer();

        for(final ICargoSearchCondition condition : getConditions()){
            // The separator goes only between entries. An empty list gives "".
            if(sb.length()>0)
                sb.append("\n   OR ");
            sb.append(condition.toString());
        }

        return sb.toString();
    }
}
