/*
 * Null test of one expression, rendered as "expr IS NULL" with no parentheses around the
 * expression.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLIsNull extends SNQLUnaryExpression {
	public SNQLIsNull(SNQLExpression targetExpression) {
		super(SNQLOperator.IS_NULL, targetExpression);
	}

	public SNQLExpression getTargetExpression() {
		return super.getOperands()[0];
	}

	@Override
	public String toSQL() {
		return new StringBuilder(String.valueOf(super.getOperands()[0].toSQL())).append(" IS NULL").toString();
	}
}
