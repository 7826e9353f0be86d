package app.diagnostic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats and parses dates with SimpleDateFormat; the one-argument forms use the app's usual
 * patterns.
 */
public class DateFormatter {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";
	private static final String TIME = "HH:mm";

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Date and time to the second, e.g. "2015-03-01 08:30:00".
	 */
	public static String format(Date date) {
		return format(date, DATE_TIME);
	}

	/**
	 * The calendar's day, e.g. "2015-03-01".
	 */
	public static String format(Calendar calendar) {
		return format(calendar.getTime(), DATE);
	}

	public static String formatDate(Date date) {
		return format(date, DATE);
	}

	public static String formatTime(Date date) {
		return format(date, TIME);
	}

	public static Date parse(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	/**
	 * Reads a day such as "2015-03-01"; any time part after the day is ignored.
	 */
	public static Date parse(String text) throws ParseException {
		return parse(text, DATE);
	}
}
