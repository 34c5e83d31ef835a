package cn.aldedor.format;

public class TextUtil {

	/**
	 * "a(b)".
	 */
	public static String appendBracketed(String text, String bracketed) {
		return text + "(" + bracketed + ")";
	}

	/**
	 * Seconds as m'ss: "95.0" gives "1'35". Non-numeric text is returned as is.
	 */
	public static String formatMinutesSeconds(String seconds) {
		float value = NumberUtil.parseFloatOrDefault(seconds, -1f);
		if (value < 0) {
			return seconds;
		}
		int total = Math.round(value);
		int s = total % 60;
		return (total / 60) + "'" + (s < 10 ? "0" + s : "" + s);
	}
}
