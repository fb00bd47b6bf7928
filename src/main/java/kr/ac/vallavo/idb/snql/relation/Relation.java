/*
 * An abstract base for named relations that hold a kind, a name and an attribute array.
 * getAttributes returns that array itself, so callers share it. For a relation named R, toString
 * yields output such as R[a, b].
 */
package kr.ac.vallavo.idb.snql.relation;

import java.util.Arrays;

public abstract class Relation {

	private RelationType type;
	private String name;
	private Attribute[] attributes;

	public Relation(RelationType type, String name, Attribute[] attributes) {
		this.type = type;
		this.name = name;
		this.attributes = attributes;
	}

	public RelationType getType() {
		return type;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name + Arrays.toString(attributes);
	}
}
