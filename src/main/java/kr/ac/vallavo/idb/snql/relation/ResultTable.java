/*
 * Holds a named result set as an attribute header plus a tuple array, read row by row through a
 * forward cursor. getTuple advances the cursor, hasNext tests it and reset rewinds it. remove
 * deletes the last row read by rebuilding the array.
 */
package kr.ac.vallavo.idb.snql.relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultTable implements Serializable {

	private Attribute[] attributes;
	private Object[][] tuples;
	private String name;

	/**
	 * Transient, so a deserialized table starts reading from the first row.
	 */
	private transient int pointer = 0;

	public ResultTable(Attribute[] attributes) {
		this(attributes, null);
	}

	public ResultTable(Attribute[] attributes, Object[][] tuples) {
		this.attributes = attributes;
		this.tuples = tuples;
	}

	public boolean hasNext() {
		// Null tuples count as empty here, but getTuple and size dereference the array and need it
		// non-null.
		return tuples == null ? false : tuples.length > pointer;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	public ResultTable reset() {
		pointer = 0;
		return this;
	}

	public Object[] getTuple() {
		if (tuples.length <= pointer) {
			return null;
		} else {
			return tuples[pointer++];
		}
	}

	// Removes the tuple most recently returned by getTuple()
	public void remove() {
		// Example: rows [A,B,C] after two getTuple calls have pointer 2; removal leaves [A,C] with
		// pointer 1. Before any read nothing happens.
		if (pointer > 0) {
			List<Object[]> tupleList = new ArrayList<Object[]>(Arrays.asList(tuples));
			// The cursor steps back, so the next getTuple returns the row that followed the removed
			// one.
			tupleList.remove(--pointer);
			tuples = tupleList.toArray(new Object[tupleList.size()][]);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int size() {
		return tuples.length;
	}

}
