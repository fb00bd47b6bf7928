/*
 * An output sink that takes one message per call; each implementation decides how the message is
 * displayed.
 */
package kr.ac.vallavo.idb.snql.log;

public interface Logger {
	public void println(String s);
}
