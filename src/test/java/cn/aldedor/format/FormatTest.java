/*
 * Plain JVM checks of the date, number and text helpers, with no Android runtime: each test feeds
 * literal inputs and compares exact strings or numbers.
 */
package cn.aldedor.format;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class FormatTest {

    @Test
    public void chineseUnpaddedDateParsesAndFormats() {
        // The Chinese pattern must accept a month and day without leading zeros, and formatting
        // with it writes them unpadded, so 03 and 05 become 3 and 5.
        assertEquals("2015-03-05",
                DateUtil.reformatDate("2015年3月5日", DateUtil.chineseDatePattern, DateUtil.dashDatePattern));
        Date date = DateUtil.parseDate("2015/03/05", DateUtil.slashDatePattern);
        assertEquals("2015年3月5日", DateUtil.format2(date, DateUtil.chineseDatePattern));
        assertEquals("5", DateUtil.format2(date, DateUtil.dayPattern));
    }

    @Test
    public void addMonthsCrossesTheYear() {
        // Adding one month to December rolls the year forward, and subtracting one from January
        // rolls it back. getMonth is expected to count from 1, so January is 1.
        Date next = DateUtil.addMonths("2015年12月", DateUtil.chineseMonthPattern, 1);
        assertEquals(2016, DateUtil.getYear(next));
        assertEquals(1, DateUtil.getMonth(next));
        Date previous = DateUtil.addMonths("2016年1月", DateUtil.chineseMonthPattern, -1);
        assertEquals(2015, DateUtil.getYear(previous));
        assertEquals(12, DateUtil.getMonth(previous));
    }

    @Test
    public void compareDatesOrdersByDate() {
        // compareDates returns exactly 1, -1 or 0 by calendar order. For example, 2014/12/31
        // against 2015/01/01 gives -1.
        assertEquals(1, DateUtil.compareDates("2015/03/06", "2015/02/28", DateUtil.slashDatePattern));
        assertEquals(-1, DateUtil.compareDates("2014/12/31", "2015/01/01", DateUtil.slashDatePattern));
        assertEquals(0, DateUtil.compareDates("2015/03/06", "2015/03/06", DateUtil.slashDatePattern));
    }

    @Test
    public void numbersFallBackToDefaultsAndTrimZeros() {
        // Unparsable, null and empty input all fall back to the given default instead of throwing.
        assertEquals(7, NumberUtil.parseIntOrDefault("abc", 7));
        assertEquals(7, NumberUtil.parseIntOrDefault(null, 7));
        assertEquals(1.5f, NumberUtil.parseFloatOrDefault("", 1.5f), 0f);
        // After trimming, the two-decimal format gives 12.5 for 12.5 and 100 for 100, so both
        // trailing zeros and a bare point are dropped.
        assertEquals("12.5", NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(12.5f, NumberUtil.zeroTwoDecimalPattern)));
        assertEquals("100", NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(100f, NumberUtil.zeroTwoDecimalPattern)));
    }

    @Test
    public void secondsShowAsMinutesAndPaddedSeconds() {
        // Seconds arrive as text, with a decimal allowed: 95 gives 1'35, and 5 gives 0'05 with the
        // seconds padded to two digits. Non-numeric text such as -- comes back unchanged.
        assertEquals("1'35", TextUtil.formatMinutesSeconds("95.0"));
        assertEquals("0'05", TextUtil.formatMinutesSeconds("5"));
        assertEquals("--", TextUtil.formatMinutesSeconds("--"));
    }
}
