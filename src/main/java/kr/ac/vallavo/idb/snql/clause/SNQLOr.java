/*
 * Logical disjunction of two expressions, rendered as "(left) OR (right)" with each side
 * parenthesized so grouping survives nesting.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLOr extends SNQLBinaryExpression {
	public SNQLOr(SNQLExpression leftOperand, SNQLExpression rightOperand) {
		super(SNQLOperator.OR, leftOperand, rightOperand);
	}
	
	@Override
	public String toSQL() {
		//TODO: test this function
		return new StringBuilder("(").append(super.getOperands()[0].toSQL()).append(") OR (").append(super.getOperands()[1].toSQL()).append(")").toString();
	}
}
