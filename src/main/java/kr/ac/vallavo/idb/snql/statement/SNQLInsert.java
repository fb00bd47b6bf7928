/*
 * Builds INSERT statements either from literal value expressions or from a subquery, optionally
 * naming target columns. Each public constructor funnels into one private constructor, which
 * leaves the unused source null.
 */
package kr.ac.vallavo.idb.snql.statement;

import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;

public class SNQLInsert implements SNQLStatement {

	private SNQLTable targetTable;
	private SNQLAttribute[] targetAttributes;
	private SNQLExpression[] values;
	private SNQLQuery query;

	public SNQLInsert(SNQLTable targetTable, SNQLQuery query) {
		this(targetTable, null, query);
	}

	public SNQLInsert(SNQLTable targetTable, SNQLAttribute[] targetAttributes, SNQLQuery query) {
		this(targetTable, targetAttributes, null, query);
	}

	public SNQLInsert(SNQLTable table, SNQLExpression[] values) {
		this(table, null, values);
	}

	public SNQLInsert(SNQLTable targetTable, SNQLAttribute[] targetAttributes, SNQLExpression[] values) {
		this(targetTable, targetAttributes, values, null);
	}

	private SNQLInsert(SNQLTable targetTable, SNQLAttribute[] targetAttributes, SNQLExpression[] values,
			SNQLQuery query) {
		this.targetTable = targetTable;
		this.targetAttributes = targetAttributes;
		this.values = values;
		this.query = query;
	}

	@Override
	public String toSQL() {
		// E.g. "INSERT INTO sensors (id, temp) VALUES (1, 20)" or "INSERT INTO sensors SELECT ...".
		String sql = "INSERT INTO " + targetTable.toSQL();
		// When attributes are null no column list is written, so the values map onto the table's
		// columns in order.
		if (targetAttributes != null)
			sql += " (" + new SNQLList(targetAttributes).toSQL() + ")";
		// A non-null query takes precedence over values, so the VALUES clause is written only when
		// no query was given.
		if (query != null)
			return sql + " " + query.toSQL();
		return sql + " VALUES (" + new SNQLList(values).toSQL() + ")";
	}

}
