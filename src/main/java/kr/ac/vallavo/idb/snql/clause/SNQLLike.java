/*
 * Pattern match node: operand 0 is the tested expression and operand 1 the pattern, rendered as
 * "target LIKE pattern" without parentheses.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLLike extends SNQLExpression {
	public SNQLLike(SNQLExpression targetExpression, SNQLExpression conditionExpression) {
		super(SNQLOperator.LIKE, targetExpression, conditionExpression);
	}
	
	public SNQLExpression getTargetExpression() {
		return super.getOperands()[0];
	}

	public SNQLExpression getConditionExpression() {
		return super.getOperands()[1];
	}
	
	@Override
	public String toSQL() {
		return new StringBuilder(String.valueOf(super.getOperands()[0].toSQL())).append(" LIKE ").append(super.getOperands()[1].toSQL()).toString();
	}
}
