/*
 * Leaf expression holding one value of any type, rendered to SQL by the value's own toString.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLConstant extends SNQLExpression {
	/**
	 * Protected so SNQLDatatype and SNQLSample, in this package, can read it directly.
	 */
	protected Object value;

	public SNQLConstant(Object value) {
		super(SNQLOperator.CONSTANT);
		this.value = value;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SNQLConstant[value: ").append(value).append("]").toString();
	}
	
    public boolean equals(Object comparisonValue) {
    	// A String value compared against a plain String matches ignoring case; every other case
    	// defers to the inherited equals.
    	if(value instanceof String && comparisonValue instanceof String) {
	    	return ((String) value).equalsIgnoreCase((String) comparisonValue);
    	}

		return super.equals(comparisonValue);
    }
	
	public Object getValue() {
		return value;
	}

	@Override
	public String toSQL() {
		// TODO: test this function
		return value.toString();
	}
}
