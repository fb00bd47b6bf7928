/*
 * Builds binary arithmetic or concatenation nodes from an operator symbol and renders them in
 * infix form. valueOfIgnoreCase maps the symbol to one of five operators, and because the
 * constructor is private every instance carries one of them.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLArithmeticCharacterOperation extends SNQLExpression {
	/**
	 * Search order for valueOfIgnoreCase and the set returned by values().
	 */
	private static final SNQLOperator[] arithmeticOperators = {
			SNQLOperator.ADD, SNQLOperator.SUBSTRACT, SNQLOperator.MULTIPLY,
			SNQLOperator.DIVIDE, SNQLOperator.CONCAT };

	private SNQLArithmeticCharacterOperation(SNQLOperator operator,
			SNQLExpression leftOperand, SNQLExpression rightOperand) {
		super(operator, leftOperand, rightOperand);
	}
	
	/**
	 * Unlike the aggregate lookup, only alternative names are matched, not the enum name; the
	 * first operator in array order with a matching alternative name wins.
	 */
	public static SNQLArithmeticCharacterOperation valueOfIgnoreCase(String arithmeticOperatorName, SNQLExpression leftOperand, SNQLExpression rightOperand) {
		for(SNQLOperator arithmeticOperator: arithmeticOperators)
			for(String alternativeName: arithmeticOperator.getAlternativeNames())
				if(alternativeName.equalsIgnoreCase(arithmeticOperatorName))
					return new SNQLArithmeticCharacterOperation(arithmeticOperator, leftOperand, rightOperand);
		// Reached when no alternative name of the five operators matches, including when the name
		// is null, since equalsIgnoreCase(null) is false.
		throw new IllegalArgumentException();
	}
	
	public SNQLExpression getLeftOperand() {
		return super.getOperands()[0];
	}
	
	public SNQLExpression getRightOperand() {
		return super.getOperands()[1];
	}
	
	/**
	 * Returns the operator set that valueOfIgnoreCase searches.
	 */
	public static SNQLOperator[] values() {
		return arithmeticOperators;
	}

	@Override
	public String toSQL() {
		// The operator is written by its first alternative name.
		return new StringBuilder("(").append(super.getOperands()[0].toSQL()).append(" ").append(super.getOperator().getAlternativeNames()[0]).append(" ").append(super.getOperands()[1].toSQL()).append(")").toString();
	}
}
