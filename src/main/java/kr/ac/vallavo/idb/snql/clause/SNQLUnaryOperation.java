package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLUnaryOperation extends SNQLExpression {
	
    /**
     * Only these operators can be produced by name lookup; any other operator name is rejected.
     */
    private static final SNQLOperator[] unaryOperators = { 
		SNQLOperator.ANY, 
		SNQLOperator.ALL, 
		SNQLOperator.POSITIVE_SIGN,
		SNQLOperator.NEGATIVE_SIGN
		};
	
	private SNQLUnaryOperation(SNQLOperator operator, SNQLExpression operand) {
		super(operator, operand);
	}
	
	/**
	 * Matches the given text against the name and every alternative name of each listed operator,
	 * ignoring case; the first match in array order wins.
	 */
	public static SNQLUnaryOperation valueOfIgnoreCase(String unaryOperatorName, SNQLExpression operand) {
		for (SNQLOperator unaryOperator: unaryOperators) {
			if (unaryOperator.name().equalsIgnoreCase(unaryOperatorName))
				return new SNQLUnaryOperation(unaryOperator, operand);
			for (String alternativeName: unaryOperator.getAlternativeNames()) {
				if (alternativeName.equalsIgnoreCase(unaryOperatorName))
					return new SNQLUnaryOperation(unaryOperator, operand);
			}
		}
		
		// Reached when no name matches, including when the name is null.
		throw new IllegalArgumentException();
	}
	
	@Override
	public String toSQL() {
		// A sign is written by its symbol before the operand, e.g. "-temp"; ANY and ALL by name,
		// e.g. "ANY (SELECT ...)".
		if (super.getOperator().getAlternativeNames().length > 0)
			return super.getOperator().getAlternativeNames()[0] + super.getOperands()[0].toSQL();
		return new StringBuilder(super.getOperator().name()).append(" (").append(super.getOperands()[0].toSQL()).append(")").toString();
	}

}
