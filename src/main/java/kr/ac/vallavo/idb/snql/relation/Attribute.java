/*
 * Describes a column by its optional owning relation, its name and its optional datatype. Every
 * constructor funnels into the three-argument one, leaving any omitted part null. The static
 * toAttribute factories build attributes from parsed query clauses, and toString prints the
 * qualified form.
 */
package kr.ac.vallavo.idb.snql.relation;

import java.io.Serializable;

import kr.ac.vallavo.idb.snql.clause.SNQLAlias;
import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;

public class Attribute implements Serializable {

	private Relation relation;
	private String name;
	private Datatype datatype;

	public Attribute(String name) {
		this(null, name);
	}

	public Attribute(Relation relation, String name) {
		this(relation, name, null);
	}

	public Attribute(String name, Datatype datatype) {
		this(null, name, datatype);
	}

	public Attribute(Relation relation, String name, Datatype datatype) {
		this.relation = relation;
		this.name = name;
		this.datatype = datatype;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public String getName() {
		return name;
	}

	public Relation getRelation() {
		return relation;
	}

	public static Attribute toAttribute(SNQLAttribute snqlAttribute) {
		// A missing table leaves the relation null instead of calling toRelation.
		return new Attribute(snqlAttribute.getTable() == null ? null : snqlAttribute.getTable()
				.toRelation(), snqlAttribute.getName());
	}

	/**
	 * Keeps the source attribute's table as the relation but takes the name from the alias.
	 */
	public static Attribute toAttribute(SNQLAttribute snqlAttribute, SNQLAlias snqlAlias) {
		return new Attribute(snqlAttribute.getTable() == null ? null : snqlAttribute.getTable()
				.toRelation(), snqlAlias.getName());
	}

	/**
	 * An expression gets no relation; its SQL text becomes the name.
	 */
	public static Attribute toAttribute(SNQLExpression snqlExpression) {
		return new Attribute(snqlExpression.toSQL());
	}

	public String toString() {
		String s = null;
		// Example: relation R, name a and a set datatype give R.a followed by a colon and the
		// datatype's text; with both relation and datatype null it is just a.
		if (relation != null) {
			s = relation.getName();
			s += "." + name;
		} else {
			s = name;
		}
		if (datatype != null) {
			s += ": " + datatype;
		}
		return s;
	}

}
