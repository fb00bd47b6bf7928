/*
 * Comma-separated sequence of expressions, used as the right side of IN and to hold the when
 * clauses of CASE.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLList extends SNQLExpression {
	private static final long serialVersionUID = 1L;

	public SNQLList(SNQLExpression... operands) {
		super(SNQLOperator.LIST, operands);
	}
	
	public int getOperandLength() {
		return super.getOperands().length;
	}
	
	@Override
	public String toSQL() {
		// TODO: test this function
		String s;
		// E.g. operands a, b and c give "a, b, c"; an empty list gives an empty string.
		if (getOperandLength() > 0) {
			s = super.getOperands()[0].toSQL();
			for (int i = 1; i < super.getOperands().length; i++)
				s += ", " + super.getOperands()[i].toSQL();
		} else
			s = "";
		
		return s;
	}
}
