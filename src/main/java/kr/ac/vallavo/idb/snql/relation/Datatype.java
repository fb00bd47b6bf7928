package kr.ac.vallavo.idb.snql.relation;

/**
 * Datatype of an attribute; SNQLCreateTable writes it by its enum name.
 */
public enum Datatype {
	/**
	 * Renaming a constant changes the type text that CREATE TABLE writes.
	 */
	INTEGER, STRING
}
