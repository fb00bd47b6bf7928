/*
 * Membership test of a target expression against either a list of expressions or a subquery. Both
 * forms store the right side as operand 1 and render as "target IN (...)".
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;
import kr.ac.vallavo.idb.snql.statement.SNQLQuery;

public class SNQLIn extends SNQLExpression {
	public SNQLIn(SNQLExpression targetExpression, SNQLList conditionExpressionList) {
		super(SNQLOperator.IN, targetExpression, conditionExpressionList);
	}
	
	public SNQLIn(SNQLExpression targetExpression, SNQLQuery subquery) {
		super(SNQLOperator.IN, targetExpression, subquery);
	}

	public SNQLExpression getTargetExpression() {
		return super.getOperands()[0];
	}
	
	/**
	 * Casts operand 1 to SNQLList, so it applies only to objects built with the list constructor.
	 */
	public SNQLList getConditionExpressionList() {
		return (SNQLList) super.getOperands()[1];
	}
	
	@Override
	public String toSQL() {
		// Operand 1 renders as a list or as a subquery.
		return getTargetExpression().toSQL() +" IN ("+ super.getOperands()[1].toSQL() +")";
	}
}
