package cn.aldedor.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** Parses padded and unpadded text alike, e.g. "2015年3月5日". */
	public static final String chineseDatePattern = "yyyy年M月d日";
	public static final String chineseMonthPattern = "yyyy年M月";
	public static final String slashDatePattern = "yyyy/MM/dd";
	public static final String dashDatePattern = "yyyy-MM-dd";
	public static final String dayPattern = "d";

	public static String formatNow(String pattern) {
		return format2(new Date(), pattern);
	}

	/**
	 * Null or text that does not fit the pattern gives null.
	 */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format2(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Text that does not fit fromPattern gives null.
	 */
	public static String reformatDate(String text, String fromPattern, String toPattern) {
		Date date = parseDate(text, fromPattern);
		return date == null ? null : format2(date, toPattern);
	}

	public static Date addMonths(String text, String pattern, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parseDate(text, pattern));
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 1 for January.
	 */
	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 1 when a is later than b, -1 when earlier, 0 when equal or either does not parse.
	 */
	public static int compareDates(String a, String b, String pattern) {
		Date first = parseDate(a, pattern);
		Date second = parseDate(b, pattern);
		if (first == null || second == null) {
			return 0;
		}
		return first.compareTo(second);
	}
}
