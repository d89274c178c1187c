package se.obmevo.cargo.restriction;

/**
 * Result of checking a search condition in memory.<br>
 */
public enum ConditionResult {

	/** Condition passes */
	PASS,

	/** Condition fails */
	NO_PASS,

	/** Condition does not apply */
	IGNORED
}
