/*
 * Shows only the newest message in a Swing label, replacing any earlier text, with newlines turned
 * into spaces.
 */
package kr.ac.vallavo.idb.snql.log;

import javax.swing.JLabel;

public class JLabelLoggerImpl implements Logger {

	private JLabel lbLog;

	public JLabelLoggerImpl(JLabel lbLog) {
		this.lbLog = lbLog;
	}

	@Override
	public void println(String s) {
		s = s.replace("\n", " ");
		lbLog.setText(s + "\n");
	}

}
