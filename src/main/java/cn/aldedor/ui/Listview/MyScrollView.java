/*
 * Scroll view that does not take over a gesture whose accumulated horizontal movement exceeds its
 * vertical movement, leaving such moves to its children.
 */
package cn.aldedor.ui.Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private float totalDeltaX, totalDeltaY;
	private float lastX, lastY;

	public final String tag = "com.fasthand.ui.MyView.MyScrollView";

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean ret = false;

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			totalDeltaX = totalDeltaY = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Sums absolute steps since the down event; example: moves of (10,3) then (8,2) give
			// 18 against 5, so the gesture stays with the child.
			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;

			// Returning before super skips the ScrollView's own intercept check for that move.
			if (totalDeltaX > totalDeltaY) {
				//横向多滚动，禁止滚动父控件
				return false;
			}

			break;
		}
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		ret = super.onInterceptTouchEvent(ev);

		return ret;
	}
}
