/*
 * Base for DDL statements that carry a name held in a constant; subclasses supply the SQL
 * rendering.
 */
package kr.ac.vallavo.idb.snql.statement;

import kr.ac.vallavo.idb.snql.clause.SNQLConstant;

public abstract class SNQLDDLStatement implements SNQLStatement {

	private SNQLConstant name;

	public SNQLDDLStatement(SNQLConstant name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return new StringBuilder("SNQLDDLStatement\n\tname: ").append(name).toString();
	}

	public String getName() {
		// The cast fails with ClassCastException if the constant holds a non-String value.
		return (String) name.getValue();
	}

}
