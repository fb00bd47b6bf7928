/*
 * A single-method callback that produces a value on demand and takes no arguments.
 */
package kr.ac.vallavo.idb.snql.function;

public interface GetOperation<ReturnValue> {
	public ReturnValue get();
}
