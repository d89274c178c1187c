package se.obmevo.cargo.restriction;

import java.util.List;

/**
 * Search condition with a comparisor: "==", "!=", "lt" (less than), "lt=", "bt" (bigger than) or "bt=".<br>
 * The test is "actual value comparisor reference value", in memory as in SQL.
 */
public abstract class ACondition implements ICargoSearchCondition {

	/**
	 * Gets the SQL operator of a comparisor.<br>
	 * @param strComparisor Comparisor.
	 * @return SQL operator, empty string if comparisor is unknown.
	 */
	private static String getOperator(String strComparisor) {

		if ("==".equals(strComparisor)) return "=";
		if ("!=".equals(strComparisor)) return "<>";
		if ("lt".equals(strComparisor)) return "<";
		if ("lt=".equals(strComparisor)) return "<=";
		if ("bt".equals(strComparisor)) return ">";
		if ("bt=".equals(strComparisor)) return ">=";

		return "";
	}

	/**
	 * Checks a compare result (actual compared to reference) against a comparisor.<br>
	 * @param strComparisor Comparisor.
	 * @param iCompare Negative, zero or positive as actual is less than, equal to or bigger than reference.
	 * @return <TT>True</TT> if comparison holds, <TT>false</TT> if not or comparisor is unknown.
	 */
	private static boolean isPassing(String strComparisor, int iCompare) {

		switch (getOperator(strComparisor)) {

			case "=": return iCompare == 0;
			case "<>": return iCompare != 0;
			case "<": return iCompare < 0;
			case "<=": return iCompare <= 0;
			case ">": return iCompare > 0;
			case ">=": return iCompare >= 0;
			default: return false;
		}
	}

	/**
	 * Compares an actual value with a reference value.<br>
	 * @param strComparisor Comparisor.
	 * @param lReference Reference value (the condition's value).
	 * @param lActual Actual value (job or file value).
	 * @return <TT>True</TT> if comparison holds, <TT>false</TT> if not or comparisor is unknown.
	 */
	protected boolean calculateComparison(String strComparisor, long lReference, long lActual) {

		return isPassing(strComparisor, Long.compare(lActual, lReference));
	}

	/**
	 * Compares an actual text with reference texts, ignoring case like the database collation.<br>
	 * "!=" passes if no reference is equal, the other comparisors if any reference passes.
	 * @param strComparisor Comparisor.
	 * @param lstReference Reference values (the condition's values).
	 * @param strActual Actual value (job or file value).
	 * @return Result in <code>ConditionResult</code>, IGNORED if no reference or comparisor is unknown.
	 */
	protected ConditionResult calculateComparison(String strComparisor, List<String> lstReference, String strActual) {

		if (lstReference.size() == 0 || getOperator(strComparisor).length() == 0) return ConditionResult.IGNORED;

		boolean fNot = "!=".equals(strComparisor);

		for (String strReference: lstReference) {

			if (isPassing(fNot ? "==" : strComparisor, strActual.compareToIgnoreCase(strReference))) return (fNot ? ConditionResult.NO_PASS : ConditionResult.PASS);
		}

		return (fNot ? ConditionResult.PASS : ConditionResult.NO_PASS);
	}

	/**
	 * Gets the SQL operator and value of a comparison (like "=0" or ">=3").<br>
	 * @param strComparisor Comparisor.
	 * @param iValue Reference value.
	 * @return SQL operator and value, empty string if comparisor is unknown.
	 */
	protected String calculateSQLRestriction(String strComparisor, int iValue) {

		String strOperator = getOperator(strComparisor);

		return (strOperator.length() == 0 ? "" : strOperator + iValue);
	}

	/**
	 * Gets the SQL restriction comparing a column with quoted reference values.<br>
	 * "!=" must differ from all values, the other comparisors pass on any value.
	 * @param strColumn Column (or value) to compare.
	 * @param strComparisor Comparisor.
	 * @param lstReference Reference values.
	 * @return SQL string, empty string if no reference or comparisor is unknown.
	 */
	protected String calculateSQLRestriction(String strColumn, String strComparisor, List<String> lstReference) {

		String strOperator = getOperator(strComparisor);
		StringBuffer strSQL = new StringBuffer();

		if (lstReference.size() == 0 || strOperator.length() == 0) return "";

		for (String strReference: lstReference) {

			if (strSQL.length() > 0) strSQL.append( "!=".equals(strComparisor) ? " and " : " or " );

			strSQL.append( strColumn ).append( strOperator ).append( "'" ).append( strReference.replace("\\", "\\\\").replace("'", "''") ).append( "'" );
		}

		return "(" + strSQL.toString() + ")";
	}
}
