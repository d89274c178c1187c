package se.obmevo.cargo.restriction;

import java.util.Collections;
import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.cargo.system.MetadataModel;

/**
 * Single condition part, file metadata search of column metadata (table file_metadata_x) using equal, less than,
 * greater than, present and not present.
 */
public class ConditionFileMetaSingle extends ASingleMetaCondition implements ICargoSearchConditionFile{

    /**
     * Class constructor
     * @param mod meta model of column to be searched for
     * @param strComparisor Comparisor
     * @param strValue Value list, separated with ,, |, ;
     */
    public ConditionFileMetaSingle(final MetadataModel mod, final String strComparisor, final String strValue){

        // Parsing of the value list and comparisor is left to the superclass, which also supplies
        // getValues and getMetaModel.
        super(mod, strComparisor, strValue);
    }

    /**
     * Check condition on job level, always returns IGNORED
     * @param job Job object to check
     * @return Result in <code>ConditionResult</code>, always <code>ConditionResult.IGNORED</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job){

        //Ignore job level, only for file
        return ConditionResult.IGNORED;
    }

    /**
     * Check condition on file level
     *  <br/>IGNORED - file is null
     *  <br/>Otherwise the result of comparing the file metadata value
     * @param job Job object to check (could be null is !hasSmallResult())
     * @param file File object to check (could be null if hasSmallResult())
     * @return Result in <code>ConditionResult</code>
     * @see ConditionResult
     */
    public ConditionResult checkCondition(final Job job, final CargoFile file){

        //Check on file level
        return (file==null ? ConditionResult.IGNORED : calculateComparison(getComparisor(), getValues(), file.getMetaValue(getMetaModel().getSystemID())));
    }

    /**
     * Return meta table indexes used in this condition
     * @param fJob TRUE if we query for job meta tables, else for file meta tables
     * @return List of indexes, or null to include all
     */
    public List<Integer> getMetaTableIndexes(final boolean fJob){

        //Only return file index
        return (fJob ? null : Collections.singletonList(Integer.valueOf(getMetaModel().getTableIndex())));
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

        // Only the file meta prefix gates SQL generation. This condition still works when
        // strFileTable is null.
        if(strFileMetaPrefix == null){
            return "";
        }

        // The alias is the prefix plus the model's table index. For example, prefix "fm_", index 3
        // and column c give fm_3.c. The same index is reported by getMetaTableIndexes(false), so
        // that meta table is among those requested.
        final String strTableColumn = strFileMetaPrefix + getMetaModel().getTableIndex() + "." + getMetaModel().getDBColumnName();
        return calculateSQLRestriction(strTableColumn, getComparisor(), getValues());
    }

    /**
     * Checks if file was named for SQL restriction.
     * @return TRUE if any restriction needs file table
     */
    public boolean hasFileRestriction(){
        // The probe passes the "fm_" prefix, so this is true whenever the superclass produces a
        // non-empty restriction.
        return !getSQLRestriction("j", "jf", "jm_", "fm_").isEmpty();
    }

    /**
     * Returns short description
     * @return Short description
     */
    public String toString(){

        // The description contains HTML bold tags. Its SQL uses the table name file_metadata_ plus
        // the table index instead of a query alias.
        return "File meta <b>" + getMetaModel().getDataName() + "</b>" + getComparisor() + " " + getValues() +
            ", SQL: " + calculateSQLRestriction("file_metadata_" + getMetaModel().getTableIndex() + "." + getMetaModel().getDBColumnName(), getComparisor(), getValues());
    }
}
