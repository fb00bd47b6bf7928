package kr.ac.vallavo.idb.snql.util;

/**
 * Converts between time text such as "10s" and milliseconds.
 */
public class SNQLUtils {

	// "ms" comes before "s" and "m" so that the longer unit is matched first
	private static final String[] units = { "ms", "s", "m", "h" };
	private static final long[] unitMillis = { 1, 1000, 60 * 1000, 60 * 60 * 1000 };

	/**
	 * Reads a whole number followed by one unit (ms, s, m or h) as milliseconds; other text throws
	 * NumberFormatException.
	 */
	public static long getTimeToLong(String time) {
		// A bare number such as "10" matches no unit and throws, while "250ms" gives 250.
		for (int i = 0; i < units.length; i++)
			if (time.endsWith(units[i]))
				return Long.parseLong(time.substring(0, time.length() - units[i].length())) * unitMillis[i];
		throw new NumberFormatException("For input string: \"" + time + "\"");
	}

	/**
	 * Writes milliseconds with the largest unit that divides them exactly, e.g. 120000 as "2m".
	 */
	public static String getLongToTime(long time) {
		// The loop stops before index 0, so milliseconds are the fallback: 1500 gives "1500ms",
		// and 0 gives "0h".
		for (int i = units.length - 1; i > 0; i--)
			if (time % unitMillis[i] == 0)
				return time / unitMillis[i] + units[i];
		return time + units[0];
	}
}
