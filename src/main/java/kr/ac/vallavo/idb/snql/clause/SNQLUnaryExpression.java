/*
 * Abstract base for expression nodes made of one operator and a single operand.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

abstract
public class SNQLUnaryExpression extends SNQLExpression {

	public SNQLUnaryExpression(SNQLOperator operator, SNQLExpression operand) {
		super(operator, operand);
	}

}
