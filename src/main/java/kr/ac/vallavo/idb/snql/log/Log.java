/*
 * A static log hub. Each message is stored in an in-memory buffer under an HTML-styled timestamp
 * header, printed to standard output, and forwarded to the text-area and label loggers when those
 * static fields are set.
 */
package kr.ac.vallavo.idb.snql.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Log {

	private static StringBuffer buffer = new StringBuffer();
	private static SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

	public static Logger taLog = null, tvLog = null, consoleLog = null;

	public static void println(String s) {

		buffer.append(new StringBuilder("<span style='color:red'>Log timestamp: ").append(format.format(Calendar.getInstance().getTime()))
				.append("</span>").append("\n").append(s).append("\n").toString());

		System.out.println(s);
		if (taLog != null) {
			taLog.println(s);
		}
		if (tvLog != null) {
			tvLog.println(s + "\n");
		}
	}

	public static String getLog() {
		return buffer.toString();
	}
}
