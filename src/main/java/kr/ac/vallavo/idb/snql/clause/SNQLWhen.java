/*
 * Models one WHEN ... THEN ... branch: operand 0 is the condition and operand 1 the result,
 * rendered as, e.g., "WHEN x > 1 THEN 'hot'".
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLWhen extends SNQLExpression {

	/**
	 * This overload accepts an event function constant as the condition and fills the same operand
	 * slots as the general constructor.
	 */
	public SNQLWhen(SNQLConstant eventFunction, SNQLExpression thenExpression) {
		super(SNQLOperator.WHEN, eventFunction, thenExpression);
	}

	public SNQLWhen(SNQLExpression whenExpression, SNQLExpression thenExpression) {
		super(SNQLOperator.WHEN, whenExpression, thenExpression);
	}

	public SNQLExpression getWhenExpression() {
		return super.getOperands()[0];
	}
	
	public SNQLExpression getThenExpression() {
		return super.getOperands()[1];
	}

	@Override
	public String toSQL() {
		return new StringBuilder("WHEN ").append(getWhenExpression().toSQL()).append(" THEN ").append(getThenExpression().toSQL()).toString();
	}

}
