package cn.aldedor.format;

public class TextUtil {

	/**
	 * "a(b)".
	 */
	public static String appendBracketed(String text, String bracketed) {
		return text + "(" + bracketed + ")";
	}

	/**
	 * Seconds as m'ss, tenths kept: "95.0" gives "1'35", "6.2" gives "0'06.2". Non-numeric text is
	 * returned as is.
	 */
	public static String formatMinutesSeconds(String seconds) {
		float value = NumberUtil.parseFloatOrDefault(seconds, -1f);
		if (value < 0) {
			return seconds;
		}
		int tenths = Math.round(value * 10);
		int s = tenths % 600;
		return (tenths / 600) + "'" + (s < 100 ? "0" : "")
				+ NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(s / 10f, NumberUtil.zeroOneDecimalPattern));
	}
}
