/*
 * EXISTS test over a subquery, rendered as "EXISTS (subquery)" from operand 0.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLOperator;
import kr.ac.vallavo.idb.snql.statement.SNQLQuery;

public class SNQLExists extends SNQLUnaryExpression {
	public SNQLExists(SNQLQuery subquery) {
		super(SNQLOperator.EXISTS, subquery);
	}
	
	@Override
	public String toSQL() {
		return new StringBuilder("EXISTS (").append(super.getOperands()[0].toSQL()).append(")").toString();
	}
}
