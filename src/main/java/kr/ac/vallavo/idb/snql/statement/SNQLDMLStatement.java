/*
 * Marker type grouping data-manipulation statements; it adds nothing to SNQLStatement.
 */
package kr.ac.vallavo.idb.snql.statement;

public interface SNQLDMLStatement extends SNQLStatement {
}
