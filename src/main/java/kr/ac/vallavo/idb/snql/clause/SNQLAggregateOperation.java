package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLAggregateOperation extends SNQLExpression {
	private static final SNQLOperator[] aggregateOperators = { SNQLOperator.SUM, SNQLOperator.AVG, SNQLOperator.MAX, SNQLOperator.MIN, SNQLOperator.COUNT };

	private SNQLAggregateOperation(SNQLOperator operator, SNQLAttribute attribute) {
		super(operator, attribute);
	}
	
	/**
	 * Matching is case-insensitive against the name and every alternative name of SUM, AVG, MAX,
	 * MIN and COUNT; the first match in that array order wins.
	 */
	public static SNQLAggregateOperation valueOfIgnoreCase(String aggregateOperatorName, SNQLAttribute attribute) {
		for(SNQLOperator aggregateOperator : aggregateOperators) {
			if(aggregateOperator.name().equalsIgnoreCase(aggregateOperatorName))
				return new SNQLAggregateOperation(aggregateOperator, attribute);
			for(String aggregateName : aggregateOperator.getAlternativeNames())
				if(aggregateName.equalsIgnoreCase(aggregateOperatorName))
					return new SNQLAggregateOperation(aggregateOperator, attribute);
		}
		// Thrown when the name is not a name of any aggregate operator.
		throw new IllegalArgumentException();
	}
	
	@Override
	public String toSQL() {
		// E.g. "AVG(temp)".
		return new StringBuilder(super.getOperator().name()).append("(").append(super.getOperands()[0].toSQL()).append(")").toString();
	}
}
