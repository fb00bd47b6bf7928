/*
 * Type annotation node that wraps a Datatype in a constant operand and renders it by
 * Datatype.name().
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.relation.Datatype;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLDatatype extends SNQLExpression {
	public SNQLDatatype(Datatype datatype) {
		super(SNQLOperator.DATATYPE, new SNQLConstant(datatype));
	}
	
	public Datatype getDatatype()	{ return (Datatype) ((SNQLConstant)super.getOperands()[0]).value;	}
	
	@Override
	public String toSQL() {
		return getDatatype().name();
	}	
}
