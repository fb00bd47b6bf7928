/*
 * Appends each message plus a newline to a Swing text area, so the text accumulates across calls.
 */
package kr.ac.vallavo.idb.snql.log;

import javax.swing.JTextArea;

public class JTextAreaLoggerImpl implements Logger {

	private JTextArea taLog;

	public JTextAreaLoggerImpl(JTextArea taLog) {
		this.taLog = taLog;
	}

	@Override
	public void println(String s) {
		taLog.append(s + "\n");
	}

}
