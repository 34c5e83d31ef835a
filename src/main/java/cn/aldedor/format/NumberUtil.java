package cn.aldedor.format;

import java.text.DecimalFormat;

public class NumberUtil {

	public static final String zeroOneDecimalPattern = "0.0";
	public static final String zeroTwoDecimalPattern = "0.00";

	public static String formatFloat(float value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	/**
	 * Drops zeros after the decimal point, and the point itself when nothing is left:
	 * "12.50" gives "12.5", "12.00" gives "12".
	 */
	public static String trimTrailingZeros(String text) {
		if (text == null || text.indexOf('.') < 0) {
			return text;
		}
		return text.replaceAll("\\.?0+$", "");
	}

	/**
	 * Null or non-numeric text gives the default.
	 */
	public static float parseFloatOrDefault(String text, float defaultValue) {
		try {
			return Float.parseFloat(text);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int parseIntOrDefault(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
