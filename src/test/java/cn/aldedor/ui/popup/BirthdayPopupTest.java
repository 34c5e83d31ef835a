/*
 * Checks that the birthday popup's day wheel follows its month and year wheels. It is shown on a
 * Robolectric activity with 2000-1-31, must keep the day within each month's length (leap
 * Februaries included), and must pass the 1-based pick to the listener.
 */
package cn.aldedor.ui.popup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.aldedor.baselist.ListBaseTest;
import cn.linpoo.lpty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BirthdayPopupTest {

    @Test
    public void theDayWheelFollowsTheMonthAndTheLeapYear() {
        ListBaseTest.Host host = Robolectric.buildActivity(ListBaseTest.Host.class).setup().visible().get();
        final int[] picked = new int[3];
        BirthdayPopup.show(host, new BirthdayPopup.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        }, "2000-1-31");
        BirthdayPopup popup = (BirthdayPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // Index 1 is February, and day 31 exceeds leap 2000's 29 days, so the day wheel drops to
        // index 28.
        popup.monthWheel.setCurrentItem(1);
        assertEquals(29 - 1, popup.dayWheel.getCurrentItem());

        // 2001 is not a leap year, so 29 February drops to index 27.
        popup.yearWheel.setCurrentItem(popup.yearWheel.getCurrentItem() + 1);
        assertEquals(28 - 1, popup.dayWheel.getCurrentItem());

        popup.monthWheel.setCurrentItem(3);
        // April only has indices 0 to 29, so index 30 lands on the first day.
        popup.dayWheel.setCurrentItem(30);
        assertEquals(0, popup.dayWheel.getCurrentItem());

        popup.getContentView().findViewById(R.id.cm_wheel_complete).performClick();
        assertArrayEquals(new int[] { 2001, 4, 1 }, picked);
    }
}
