/*
 * Checks that Log.println appends each message and a newline to the text area, shows only the
 * latest message in the label, and records it in the log from getLog under a timestamp.
 */
package kr.ac.vallavo.idb.snql.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class LogTest {

	@AfterEach
	public void removeLoggers() {
		Log.taLog = null;
		Log.tvLog = null;
	}

	@Test
	public void messagesReachTheComponentsAndTheBuffer() {
		JTextArea area = new JTextArea();
		JLabel label = new JLabel();
		Log.taLog = new JTextAreaLoggerImpl(area);
		Log.tvLog = new JLabelLoggerImpl(label);
		// Date and hour are fixed in the pattern below, while minutes and seconds are matched as
		// \d\d.
		String hour = new SimpleDateFormat("yy-MM-dd HH:").format(new Date());

		Log.println("first\nline");
		Log.println("second");

		assertEquals("first\nline\nsecond\n", area.getText());
		assertEquals("second \n", label.getText());
		String log = Log.getLog();
		// (?s) lets .* cross newlines, so only the last timestamp span and its message are pinned
		// to the end of the log.
		assertTrue(log.matches("(?s).*Log timestamp: " + hour + "\\d\\d:\\d\\d</span>\nsecond\n"), log);
	}
}
