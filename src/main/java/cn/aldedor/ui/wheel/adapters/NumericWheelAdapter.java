/*
 * Builds one centered TextView per number from minValue to maxValue inclusive, for a wheel that
 * asks for the count, the text and the view at each index. getItem reuses a view passed back in,
 * sets the number with the optional label appended, and then styles it through configureTextView,
 * which a subclass can override.
 */
package cn.aldedor.ui.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the numbers minValue..maxValue, each followed by the label.
 */
public class NumericWheelAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private String label;
	private int textSize = 24;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * In sp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getItemsCount() {
		// The range is inclusive: 1..12 gives 12 items. If maxValue is below minValue, the count
		// is zero or negative.
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		// Index 0 maps to minValue, so with minValue 5, index 3 shows "8".
		return Integer.toString(minValue + index);
	}

	/**
	 * The view drawn for item index; convertView, a view made here before, is filled again.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The cast assumes convertView came from this method; a view of any other type throws
		// ClassCastException.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		CharSequence text = getItemText(index);
		view.setText(label == null ? text : text + label);
		configureTextView(view, index);
		return view;
	}

	protected void configureTextView(TextView view, int index) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		// 6 dp of vertical padding converted to pixels; at density 2.0 this is 12 px.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
	}
}
