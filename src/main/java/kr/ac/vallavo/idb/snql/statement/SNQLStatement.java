/*
 * Common contract for top-level statements that render themselves as SQL text.
 */
package kr.ac.vallavo.idb.snql.statement;

import java.io.Serializable;

public interface SNQLStatement extends Serializable {

	public String toSQL();

}
