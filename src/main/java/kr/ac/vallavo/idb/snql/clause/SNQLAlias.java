/*
 * Wraps an expression with a name and renders it as "expression AS name". The name is kept as a
 * String constant in operand 0 and the expression in operand 1, which the two getters read back.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLAlias extends SNQLExpression {
	public SNQLAlias(String alias, SNQLExpression expression) {
		super(SNQLOperator.ALIAS, new SNQLConstant(alias), expression);
	}
	
	@Override
	public String toSQL() {
		// The name is appended as it is stored, without quoting, e.g. "AVG(temp) AS t".
		return new StringBuilder(getExpression().toSQL()).append(" AS ").append(getName()).toString();
	}
	
	public String getName() {
		return (String) ((SNQLConstant) super.getOperands()[0]).getValue();
	}
	
	public SNQLExpression getExpression() {
		return super.getOperands()[1];
	}
}
