/*
 * Common base for two-operand nodes such as SNQLAnd and SNQLOr; it fixes the operand count at two
 * and leaves rendering to subclasses.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public abstract class SNQLBinaryExpression extends SNQLExpression {
	public SNQLBinaryExpression(SNQLOperator operator, SNQLExpression firstOperand, SNQLExpression secondOperand) {
		super(operator, firstOperand, secondOperand);
	}
}
