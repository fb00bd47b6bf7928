/*
 * Logical conjunction of two expressions, stored as operands 0 and 1 and exposed through the left
 * and right getters.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLAnd extends SNQLBinaryExpression {
	public SNQLAnd(SNQLExpression leftOperand, SNQLExpression rightOperand) {
		super(SNQLOperator.AND, leftOperand, rightOperand);
	}

	public SNQLExpression getLeftOperand() {
		return super.getOperands()[0];
	}
	
	public SNQLExpression getRightOperand() {
		return super.getOperands()[1];
	}
	
	@Override
	public String toSQL() {
		// Each side is parenthesized so nested OR or comparison operands keep their grouping, e.g.
		// "(a) AND (b OR c)".
		return new StringBuilder("(").append(super.getOperands()[0].toSQL()).append(") AND (").append(super.getOperands()[1].toSQL()).append(")").toString();
	}
}
