/*
 * Represents a table reference as a TABLE expression node with two constant operands, the name
 * first and an optional alias second; the accessors unwrap those constants, and toSQL prints "name
 * alias" or just the name.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.relation.Relation;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLTable extends SNQLExpression {

	public SNQLTable(String tableName) {
		this(tableName, null);
	}

	/**
	 * A null alias leaves the second operand null, which getAlias and hasAlias both test for.
	 */
	public SNQLTable(String tableName, String alias) {
		super(SNQLOperator.TABLE,
			new SNQLConstant(tableName),
			alias == null ? null : new SNQLConstant(alias));
	}
	
	public String getName() {
		return super.getOperands()[0] == null ? null : (String) ((SNQLConstant) super.getOperands()[0]).value;
	}
	
	public String getAlias() {
		return super.getOperands()[1] == null ? null : (String) ((SNQLConstant) super.getOperands()[1]).value;
	}

	@Override
	public String toSQL() {
		return getName() + (getAlias() != null ? " " + getAlias() : "");
	}
	
	public boolean hasAlias() {
		if (super.getOperands()[1] != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Passes only the table name, with null for the other two arguments, so the alias is not
	 * carried into the Relation.
	 */
	public Relation toRelation() {
		return new Relation(null, getName(), null) {};
	}
}
