package se.obmevo.cargo.restriction;

import java.util.List;

import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;

/**
 * Search condition, as SQL restriction and as check in memory.<br>
 */
public interface ICargoSearchCondition {

	/**
	 * Check condition on job level
	 * @param job Job object to check
	 * @return Result in <code>ConditionResult</code>
	 */
	public ConditionResult checkCondition(Job job);

	/**
	 * Check condition on file level
	 * @param job Job object to check
	 * @param file File object to check
	 * @return Result in <code>ConditionResult</code>
	 */
	public ConditionResult checkCondition(Job job, CargoFile file);

	/**
	 * Returns list of meta table indexes used in this condition
	 * @param fJob TRUE if we query for job meta tables, else for file meta tables
	 * @return List of indexes, or null for none
	 */
	public List<Integer> getMetaTableIndexes(boolean fJob);

	/**
	 * Returns SQL restriction for condition, not including the WHERE keyword.
	 * @param strJobTable Table name for job, null to disable SQL generation
	 * @param strFileTable Table name for file, null to disable SQL generation
	 * @param strJobMetaPrefix Job metadata table prefix, null to disable SQL generation
	 * @param strFileMetaPrefix File metadata table prefix, null to disable SQL generation
	 * @return SQL string, empty string to disable
	 */
	public String getSQLRestriction(String strJobTable, String strFileTable, String strJobMetaPrefix, String strFileMetaPrefix);

	/**
	 * Checks if file was named for SQL restriction.
	 * @return TRUE if any restriction needs file table
	 */
	public boolean hasFileRestriction();

	/**
	 * Checks if restriction gives small result
	 * @return TRUE if small, FALSE if big result
	 */
	public boolean hasSmallResult();
}
