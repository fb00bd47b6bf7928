/*
 * Comparison node built from an operator symbol. valueOfIgnoreCase picks one of six comparison
 * operators, and toSQL writes it infix between parenthesized operands.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLRelativeOperator extends SNQLExpression {
	/**
	 * Search order for valueOfIgnoreCase; a symbol listed under two operators resolves to the
	 * earlier one.
	 */
	private static final SNQLOperator[] relativeOperators = {
			SNQLOperator.EQUAL, SNQLOperator.NOT_EQUAL,
			SNQLOperator.GREATER_THAN, SNQLOperator.GREATER_THAN_OR_EQUAL,
			SNQLOperator.LESS_THAN, SNQLOperator.LESS_THAN_OR_EQUAL };

	private SNQLRelativeOperator(SNQLOperator operator,
			SNQLExpression leftOperand, SNQLExpression rightOperand) {
		super(operator, leftOperand, rightOperand);
	}
	
	/**
	 * Matches alternative names only, ignoring case; no match, including a null name, throws
	 * IllegalArgumentException.
	 */
	public static SNQLRelativeOperator valueOfIgnoreCase(String relativeOperatorName, SNQLExpression leftOperand, SNQLExpression rightOperand) {
		for(SNQLOperator relativeOperator: relativeOperators)
			for(String alternativeName: relativeOperator.getAlternativeNames())
				if(alternativeName.equalsIgnoreCase(relativeOperatorName))
					return new SNQLRelativeOperator(relativeOperator, leftOperand, rightOperand);
		throw new IllegalArgumentException();
	}
	
	public SNQLExpression getLeftOperand() {
		return super.getOperands()[0];
	}
	
	public SNQLExpression getRightOperand() {
		return super.getOperands()[1];
	}
	
	@Override
	public String toSQL() {
		// The operator is written by its first alternative name, e.g. "(a) = (b)" if that name is
		// "=".
		return new StringBuilder("(").append(this.getLeftOperand().toSQL()).append(") ").append(super.getOperator().getAlternativeNames()[0]).append(" (").append(this.getRightOperand().toSQL()).append(")").toString();
	}
}
