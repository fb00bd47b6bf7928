/*
 * Negation of one expression, rendered as "NOT (expr)" so the operand's own operators stay
 * grouped.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLNot extends SNQLUnaryExpression {
	public SNQLNot(SNQLExpression operand) {
		super(SNQLOperator.NOT, operand);
	}
	
	@Override
	public String toSQL() {
		return new StringBuilder("NOT (").append(super.getOperands()[0].toSQL()).append(")").toString();
	}
}
