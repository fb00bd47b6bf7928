/*
 * A SELECT query stored as a QUERY expression with five positional operands: duplicate flag,
 * select list, table list, where expression and sample case. The getters read those slots by
 * index, and toSQL joins them into SELECT ... FROM ... with optional WHERE and sample clauses.
 */
package kr.ac.vallavo.idb.snql.statement;

import kr.ac.vallavo.idb.snql.clause.SNQLCase;
import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;

public class SNQLQuery extends SNQLExpression implements SNQLStatement, Cloneable {

	private static final long serialVersionUID = 1L;

	public SNQLQuery(boolean isDuplicate, SNQLList selectExpressionList, SNQLList tableList,
			SNQLExpression whereExpression, SNQLCase sampleCase) {
		super(SNQLOperator.QUERY, new SNQLConstant(isDuplicate), selectExpressionList, tableList, whereExpression,
				sampleCase);
	}

	public SNQLQuery(SNQLExpression expression) {
		// The superclass constructor runs first, so an arity mismatch is printed before the
		// operator check throws.
		super(expression.getOperator(), expression.getOperands());

		if (expression.getOperator() != SNQLOperator.QUERY) {
			throw new IllegalArgumentException("Operator should be 'Query'");
		}
	}

	public SNQLList getSelectExpressionList() {
		return (SNQLList) super.getOperands()[1];
	}

	public SNQLList getTables() {
		return (SNQLList) super.getOperands()[2];
	}

	public SNQLExpression getWhereExpression() {
		return super.getOperands()[3];
	}

	public SNQLCase getSampleCase() {
		return (SNQLCase) super.getOperands()[4];
	}

	public boolean hasSampleCase() {
		if (getSampleCase() != null) {
			return true;
		}
		return false;
	}

	@Override
	public SNQLQuery clone() {
		try {
			// Object.clone copies field references only, so the clone shares its operands array
			// with this query.
			return (SNQLQuery) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public String toSQL() {
		String sql = "SELECT ";
		SNQLExpression[] selectExpressions = getSelectExpressionList().getOperands();
		// Tables are copied into a typed array, and a non-table operand in the list raises
		// ArrayStoreException.
		SNQLTable[] tables = getTables().getOperands(new SNQLTable[getTables().getOperands().length]);
		SNQLExpression whereExpression = getWhereExpression();
		SNQLCase sampleCase = getSampleCase();

		// An empty select list or table list makes this first index fail with
		// ArrayIndexOutOfBoundsException.
		sql += selectExpressions[0].toSQL();
		for (int i = 1; i < selectExpressions.length; i++) {
			sql += (", " + selectExpressions[i].toSQL());
		}
		sql += " FROM ";

		sql += tables[0].toSQL();
		for (int i = 1; i < tables.length; i++) {
			sql += (", " + tables[i].toSQL());
		}

		if (whereExpression != null) {
			sql += (" WHERE " + whereExpression.toSQL());
		}

		if (sampleCase != null) {
			sql += (" " + sampleCase.toSQL());
		}

		return sql;
	}

}
