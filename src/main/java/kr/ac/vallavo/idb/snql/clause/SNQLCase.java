/*
 * CASE expression whose operand 0 is the else sample and operand 1 a list holding the when
 * clauses; toSQL emits each when in order before the ELSE part.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLCase extends SNQLExpression {
	public SNQLCase(SNQLSample elseSample, SNQLWhen... whens) {
		super(SNQLOperator.CASE, elseSample, new SNQLList(whens));
	}
	
	public SNQLSample getElseSample() {
		return (SNQLSample) super.getOperands()[0];
	}
	
	public SNQLWhen[] getWhens() {
		return (SNQLWhen[])super.getOperands()[1].getOperands();
	}
	
	@Override
	public String toSQL() {
		// With no when clause the case is the else sample alone.
		if (getWhens().length == 0)
			return getElseSample().toSQL();
		// E.g. two whens give "CASE w1 w2 ELSE s END", where each part is the toSQL of that node.
		String sql = "CASE";
		for (SNQLWhen when : getWhens())
			sql += " " + when.toSQL();
		return sql + " ELSE " + getElseSample().toSQL() + " END";
	}
}
