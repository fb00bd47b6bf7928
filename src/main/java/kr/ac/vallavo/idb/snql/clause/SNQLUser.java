/*
 * Wraps a user name as a USER node with one constant operand, and writes it back unquoted.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLUser extends SNQLExpression {

	public SNQLUser(String user) {
		super(SNQLOperator.USER, new SNQLConstant(user));
	}
	
	/**
	 * The cast requires the constant to hold a String.
	 */
	public String getUserName() {
		return (String) ((SNQLConstant) super.getOperands()[0]).value;
	}
	
	@Override
	public String toSQL() {
		return this.getUserName();
	}

}
