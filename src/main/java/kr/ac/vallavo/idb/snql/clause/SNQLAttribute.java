/*
 * Column reference, optionally qualified by a table and typed, kept as operands [table, datatype,
 * name constant], where table and datatype may be null. toSQL writes the table part and a dot only
 * when a table is set. equals matches names case-insensitively, and compareTo orders qualified
 * attributes by table, then name.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.relation.Attribute;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLAttribute extends SNQLExpression implements Comparable<SNQLAttribute> {
	public SNQLAttribute(String name) {
		this(null, null, name);
	}
	
	public SNQLAttribute(SNQLTable table, String name) {
		this(table, null, name);
	}

	public SNQLAttribute(SNQLDatatype datatype, String name) {
		this(null, datatype, name);
	}

	/**
	 * The other constructors delegate here, passing null for the missing table or datatype.
	 */
	public SNQLAttribute(SNQLTable table, SNQLDatatype datatype, String name) {
		super(SNQLOperator.ATTRIBUTE, table, datatype, new SNQLConstant(name));
	}
	
	/**
	 * Assigns slot 0 of the array from getOperands, the slot getTable reads, so an unqualified
	 * attribute can be qualified later.
	 */
	public void setTable(SNQLTable table) {
		super.getOperands()[0] = table;
	}
	
	public SNQLTable getTable() {
		return ((SNQLTable)super.getOperands()[0]);
	}
	
	public String getName() {
		return (String) ((SNQLConstant) super.getOperands()[2]).getValue();
	}

	public SNQLDatatype getDatatype() {
		return (SNQLDatatype) super.getOperands()[1];
	}
	
	@Override
	public String toSQL() {
		String sql = "";
		
		// The table part is whatever SNQLTable.toSQL returns, followed by a dot; the datatype is
		// never rendered.
		if(getTable() != null)
			sql += getTable().toSQL() + ".";

		sql += this.getName();
		
		return sql;
	}

	/**
	 * The relation's name becomes a new SNQLTable; a null relation yields an unqualified
	 * attribute, and no datatype is carried over.
	 */
	public static SNQLAttribute toSNQLAttribute(Attribute attribute) {
		return new SNQLAttribute(attribute.getRelation() == null? null	:	new SNQLTable(attribute.getRelation().getName()), attribute.getName());
	}
	
	@Override
	public boolean equals(Object target) {
		if(target instanceof SNQLAttribute) {
			SNQLAttribute targetAttribute = (SNQLAttribute) target;
			// An unqualified attribute equals any attribute of the same name ignoring case,
			// whether or not the target has a table; a qualified one also needs a qualified target
			// with a matching table name.
			if(this.getTable() == null)
				return this.getName().equalsIgnoreCase(targetAttribute.getName());
			if(targetAttribute.getTable() == null)
				return false;
			if(this.getName().equalsIgnoreCase(targetAttribute.getName()) && this.getTable().getName().equalsIgnoreCase(targetAttribute.getTable().getName()))
				return true;
			return false;
		} else
			return super.equals(target);
	}

	@Override
	public int compareTo(SNQLAttribute targetAttribute) {
		// Unlike equals, these comparisons are case-sensitive.
		// A qualified attribute sorts before an unqualified one.
		if(this.getTable() == null)
			return targetAttribute.getTable() == null ? this.getName().compareTo(targetAttribute.getName()) : 1;
		if(targetAttribute.getTable() == null)
			return -1;
		// With both sides qualified, the table names decide first, then the attribute names.
		int tableComparisonResult = this.getTable().getName().compareTo(targetAttribute.getTable().getName());
		if(tableComparisonResult != 0)
			return tableComparisonResult;
		return this.getName().compareTo(targetAttribute.getName());
	}
}
