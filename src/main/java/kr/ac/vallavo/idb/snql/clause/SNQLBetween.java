/*
 * Range test rendered as "target BETWEEN start AND end", with the three expressions held as
 * operands 0, 1 and 2.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLBetween extends SNQLExpression {
	public SNQLBetween(SNQLExpression targetExpression, SNQLExpression startOperand, SNQLExpression endOperand) {
		super(SNQLOperator.BETWEEN, targetExpression, startOperand, endOperand);
	}
	
	@Override
	public String toSQL() {
		// Unlike AND and OR, no operand is parenthesized, so each is written exactly as its own
		// toSQL returns it.
		return new StringBuilder(String.valueOf(super.getOperands()[0].toSQL())).append(" BETWEEN ").append(super.getOperands()[1].toSQL()).append(" AND ").append(super.getOperands()[2].toSQL()).toString();
	}
}
