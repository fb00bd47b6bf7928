/*
 * Models a CREATE EVENT statement: a name, the tables it reads from and a condition. toSQL turns
 * these back into statement text.
 */
package kr.ac.vallavo.idb.snql.statement.ddl;

import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;
import kr.ac.vallavo.idb.snql.statement.SNQLDDLStatement;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLStatement;

public class SNQLCreateEvent extends SNQLDDLStatement implements SNQLStatement	{

	private SNQLList fromList;
	private SNQLExpression predicate;
	
	/**
	 * The name is wrapped as a constant for the superclass. The tables go into an SNQLList so that
	 * toSQL can render them through fromList.
	 */
	public SNQLCreateEvent(String name, SNQLTable[] tables, SNQLExpression predicate)	{
		super(new SNQLConstant(name));
		this.fromList = new SNQLList(tables);
		this.predicate = predicate;
	}

	@Override
	public String toString() {
		return super.toString() + "\n" +
				"SNQLCreateEvent\n" +
				"\texpression: " + predicate;
	}
	
	public SNQLExpression getPredicate()	{
		return this.predicate;
	}

	@Override
	public String toSQL() {
		// E.g. "CREATE EVENT fire FROM sensors WHERE (temp) > (50)".
		return "CREATE EVENT " + getName() + " FROM " + fromList.toSQL() + " WHERE " + predicate.toSQL();
	}

	public SNQLTable[] getTables() {
		// Sizes a fresh array to the list's operand count before asking the list to fill it with
		// the tables.
		return fromList.getOperands(new SNQLTable[this.fromList.getOperandLength()]);
	}
}
