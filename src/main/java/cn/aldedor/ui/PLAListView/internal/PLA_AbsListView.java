package cn.aldedor.ui.PLAListView.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scrolling base of the multi-column list. It reports the visible range and the scroll state
 * (0 idle, 1 touch scroll, 2 fling, as AbsListView does) to one listener.
 */
public abstract class PLA_AbsListView extends ScrollView {

	/**
	 * Scroll listener: onScrollStateChanged(view, scrollState) and
	 * onScroll(view, first, visibleCount, totalCount).
	 */
	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * Work posted once a row's pressed state is cleared (see PressedStateResetTask).
	 */
	public static abstract class PendingAction implements Runnable {
	}

	boolean cachingStarted;
	boolean dataChanged;
	int touchMode = -1;

	private OnScrollListener onScrollListener;
	private int scrollState;
	/**
	 * Posted after each scroll step of a fling; once the position rests for 100 ms the state
	 * returns to idle.
	 */
	private final Runnable idleCheck = new IdleCheckTask(this);

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
		invokeOnScroll();
	}

	public abstract int getFirstVisiblePosition();

	public abstract int getLastVisiblePosition();

	protected abstract int getItemCount();

	protected void invokeOnScroll() {
		if (onScrollListener != null) {
			int first = getFirstVisiblePosition();
			onScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getItemCount());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		invokeOnScroll();
		if (scrollState == 2) {
			removeCallbacks(idleCheck);
			postDelayed(idleCheck, 100);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setScrollState(1);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setScrollState(2);
			removeCallbacks(idleCheck);
			postDelayed(idleCheck, 100);
			break;
		}
		return handled;
	}

	void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	// Widened to this package for DrawingCacheResetTask.
	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		super.setChildrenDrawingCacheEnabled(enabled);
	}
}
