/*
 * Bottom popup with year, month and day wheels for picking a date. The constructor turns an
 * optional year-month-day string into wheel positions, builds three number adapters and calls
 * updateDays once. After that, every wheel change goes through BirthdayWheelListener to
 * updateDays, which keeps the day wheel's length matched to the month and stores the picked
 * values. The complete button hands those values to the DateSelectListener, and any button click
 * dismisses. Instances come only from the static show, which sets the listener before the popup
 * appears.
 */
package cn.aldedor.ui.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.aldedor.app.baseActivity.MyBaseActivity;
import cn.aldedor.util.AppUtils;
import cn.aldedor.ui.wheel.WheelView;
import cn.aldedor.ui.wheel.adapters.NumericWheelAdapter;
import cn.linpoo.lpty.R;

import java.util.Calendar;

public class BirthdayPopup extends PopupWindow implements View.OnClickListener {

	private MyBaseActivity activity;
	private View root;
	private ViewFlipper flipper;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	private View completeButton;
	private View cancelButton;

	private DateSelectListener callback;

	private String[] dateLabels;
	private WheelNumberAdapter yearAdapter;
	private WheelNumberAdapter monthAdapter;
	private WheelNumberAdapter dayAdapter;
	private String date;
	/**
	 * In the constructor these hold wheel positions: the year offset in a 101-entry range, and
	 * zero-based month and day. Once updateDays runs they hold the calendar year and the one-based
	 * month and day.
	 */
	private int yearIndex = 80;
	private int monthIndex = 5;
	private int dayIndex = 14;
	/**
	 * Month position the day adapter was last built for; it is set before updateDays first
	 * compares against it.
	 */
	private int lastMonth = -1;

	public final String tag = "com.cn.tools.popwindow.SelectBirthday";

	{
		yearIndex = 80;
		monthIndex = 5;
		dayIndex = 14;
		lastMonth = -1;
	}

	private BirthdayPopup(MyBaseActivity activity, String date) {
		super(activity);
		this.activity = activity;

		root = activity.getLayoutInflater().inflate(R.layout.fm10_choose_date,
				null);
		flipper = new ViewFlipper(activity);
		flipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		yearWheel = (WheelView) root.findViewById(R.id.year);
		monthWheel = (WheelView) root.findViewById(R.id.month);
		dayWheel = (WheelView) root.findViewById(R.id.day);

		completeButton = root.findViewById(R.id.cm_wheel_complete);
		cancelButton = root.findViewById(R.id.cm_wheel_cancel);

		completeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		yearWheel.setCyclic(false);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);

		BirthdayWheelListener listener = new BirthdayWheelListener(this);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// With no date the current date is used, adding one to Calendar.MONTH because it counts
		// from zero.
		if (TextUtils.isEmpty(date)) {
			this.date = calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);

		} else {
			this.date = date;
		}

		if (this.date != null && this.date.contains("-")) {
			String[] data = this.date.split("-");
			// The year wheel's 101 entries run from 100 years back up to the current year, so a
			// year 30 years back lands on position 70. Non-numeric parts make parseInt throw, and
			// fewer than three parts make the array access throw.
			yearIndex = 100 - (year - Integer.parseInt(data[0]));
			monthIndex = Integer.parseInt(data[1]) - 1;
			dayIndex = Integer.parseInt(data[2]) - 1;
		}

		// Entries 0, 1 and 2 serve as the year, month and day labels.
		dateLabels = activity.getResources().getStringArray(
				R.array.date);

		monthAdapter = new WheelNumberAdapter(activity, 1, 12, 5);
		monthAdapter.setLabel(dateLabels[1]);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		lastMonth = monthIndex;
		// Each wheel gets its listener only after its initial setCurrentItem. The day wheel gets
		// its listener only after the first updateDays, which reads dayAdapter.
		monthWheel.addChangingListener(listener);

		yearAdapter = new WheelNumberAdapter(activity, year - 100, year, 80);
		yearAdapter.setLabel(dateLabels[0]);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(listener);

		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100
				+ yearWheel.getCurrentItem());
		// The day is set to 1 before the month so the lenient calendar cannot roll over. On the
		// 31st, moving to a 30-day month would otherwise land in the following month and report
		// that month's length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		dayAdapter = new WheelNumberAdapter(activity, 1, maxDate,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLabel(dateLabels[2]);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);

		// Runs once here so the stored fields hold calendar values even if the user never moves a
		// wheel.
		updateDays(yearWheel, monthWheel, dayWheel);

		dayWheel.addChangingListener(listener);

		flipper.addView(root);
		// 6,000,000 ms is 100 minutes between flips; the flipper holds only root.
		flipper.setFlipInterval(6000000);
		setContentView(flipper);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.PopupAnimation);
		update();
	}

	public static void show(MyBaseActivity baseActivity,
			DateSelectListener listener, String dateString) {
		BirthdayPopup popup = new BirthdayPopup(baseActivity, dateString);
		popup.callback = listener;
		AppUtils.hideSoftKeyboard(baseActivity);
		popup.showAtLocation(baseActivity.getContentRoot(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {

		super.showAtLocation(parent, gravity, x, y);
		flipper.startFlipping();
	}

	/**
	 * Called on every wheel change. It rebuilds the day adapter only when the month differs from
	 * lastMonth or the month's length changed with the year, clamps the day to the month's length,
	 * and recomputes the fields passed to the callback.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100
				+ year.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// Example: month position 1 gives 29 in a leap year and 28 otherwise.
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (lastMonth != month.getCurrentItem() || dayAdapter.getItemsCount() != maxDate) {
			lastMonth = month.getCurrentItem();
			dayAdapter = new WheelNumberAdapter(activity, 1, maxDate,
					calendar.get(Calendar.DAY_OF_MONTH) - 1);
			dayAdapter.setLabel(dateLabels[2]);
			day.setViewAdapter(dayAdapter);
		}

		// Keeps the day inside the month. With position 30 (the 31st) and a 30-day month, min(30,
		// 31) - 1 gives 29, the 30th.
		day.setCurrentItem(Math.min(maxDate, day.getCurrentItem() + 1) - 1, true);

		// the calendar holds the chosen year (wheel index 0 is 100 years back)
		yearIndex = calendar.get(Calendar.YEAR);
		monthIndex = month.getCurrentItem() + 1;
		dayIndex = day.getCurrentItem() + 1;
		// Uses the same unpadded year-month-day form the constructor splits on "-", for example
		// month 3 and day 5 end in "-3-5".
		date = yearIndex + "-" + monthIndex + "-" + dayIndex;
	}

	@Override
	public void onClick(View v) {
		if (v == completeButton) {
			// Passes the values stored by the latest updateDays; cancel only dismisses.
			callback.onDateSelected(yearIndex, monthIndex, dayIndex);
		}
		dismiss();
	}

	public interface DateSelectListener {

		public void onDateSelected(int year, int month, int day);
	}

	private class WheelNumberAdapter extends NumericWheelAdapter {

		/**
		 * Index of the last item whose text was requested through getItemText.
		 */
		int currentIndex;
		int initialIndex;

		public WheelNumberAdapter(Context context, int minValue, int maxValue,
				int initialIndex) {
			super(context, minValue, maxValue);

			this.initialIndex = initialIndex;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view, int index) {
			super.configureTextView(view, index);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			currentIndex = index;
			return super.getItemText(index);
		}

	}

}
