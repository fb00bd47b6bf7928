/*
 * Lists the operators of the expression tree, each with its operand count and optional symbol
 * aliases used when parsing text back into an operator.
 */
package kr.ac.vallavo.idb.snql.statement;

public enum SNQLOperator {

	OR(2), AND(2), NOT_EXISTS(1), EXISTS(1), DIRECTION(2), DISTANCE(2), INTERSECTION(2), UNIONS(2), CONTAIN(2), // Spatial
	CONCAT(2, "||"), ADD(2, "+"), SUBSTRACT(2, "-"), MULTIPLY(2, "*"), DIVIDE(2, "/"), PRIOR(1), LIKE(2), NOT(1),
	QUERY(5),
	IN(SNQLOperator.NON_LIMIT),
	BETWEEN(3), IS_NULL(1), ENVELOPES(1), // spatial
	LOCATION(1), // spatial
	COLUMN(1), // Expressions
	ATTRIBUTE(3), // Expressions
	PREFIX(1),
	CONSTANT(0), // Expressions
	USER(1), TABLE(2), DATATYPE(1),
	EQUAL(2, "="), GREATER_THAN(2, ">"), LESS_THAN(2, "<"), GREATER_THAN_OR_EQUAL(2, ">="), LESS_THAN_OR_EQUAL(2,
			"<="), NOT_EQUAL(2, "<>", "!="),
	LIST(SNQLOperator.NON_LIMIT),
	SAMPLE(2), WHEN(2), CASE(2), ALIAS(2), ANY(1), ALL(1),
	POSITIVE_SIGN(1, "+"), NEGATIVE_SIGN(1, "-"), SUM(1), AVG(1), MIN(1), MAX(1), COUNT(1), // Aggregations
	FUNCTION(2), // Expressions
	;

	/**
	 * Arity marker for operators such as IN and LIST, which take any number of operands.
	 */
	public static final int NON_LIMIT = -1;

	private int nomialNo;
	private String[] alternativeNames;

	SNQLOperator(int nomialNo, String... alternativeNames) {
		this.nomialNo = nomialNo;
		this.alternativeNames = alternativeNames;
	}

	public static SNQLOperator valueOfIgnoreCase(String value) {
		// Scans in declaration order and returns the first match on name or alias, so "+" gives
		// ADD rather than POSITIVE_SIGN and "-" gives SUBSTRACT; no match, including null, throws
		// IllegalArgumentException.
		for (SNQLOperator v : values()) {
			if (v.name().equalsIgnoreCase(value)) {
				return v;
			}
			for (String an : v.alternativeNames) {
				if (an.equalsIgnoreCase(value)) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException();
	}

	public int getNomialNo() {
		return nomialNo;
	}

	public String[] getAlternativeNames() {
		return alternativeNames;
	}

}
