/*
 * Serializable contract for expression nodes that render themselves as SQL text.
 */
package kr.ac.vallavo.idb.snql.statement;

import java.io.Serializable;

public interface SNQLExp extends Serializable {

	public String toSQL();

}
