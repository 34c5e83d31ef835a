package cn.aldedor.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import cn.aldedor.ui.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;

/**
 * Vertical wheel: the current item sits in the middle between two lines, its neighbours above and
 * below. A drag or fling moves the items; when they come to rest the nearest item snaps to the
 * middle. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/** How far the items are drawn below their resting place, in pixels. */
	int scrollingOffset;
	private int itemHeight;
	private TextView itemView;

	private final ArrayList<WheelListener> changingListeners = new ArrayList<WheelListener>();
	private final Paint linePaint = new Paint();
	final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private float lastTouchY;
	int lastScrollerY;
	/** True while the scroller only brings scrollingOffset back to 0. */
	boolean justifying;

	private final Runnable scrollTask = new ScrollTask(this);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(WheelListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index out of range wraps on a cyclic wheel and is ignored otherwise. With animated set,
	 * the items glide from the old item to the new one.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		if (animated) {
			scrollingOffset += (index - old) * getItemHeight();
			justify();
		} else {
			scrollingOffset = 0;
		}
		invalidate();
		for (WheelListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			itemView = (TextView) adapter.getItem(0, itemView, null);
			itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = itemView.getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int center = getHeight() / 2;
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		// Item currentItem + i is drawn with its top at center - h / 2 + i * h + scrollingOffset.
		int first = (-center - scrollingOffset) / h - 1;
		int last = (getHeight() - center - scrollingOffset) / h + 1;
		for (int i = first; i <= last; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			itemView = (TextView) adapter.getItem(index, itemView, null);
			itemView.measure(widthSpec, heightSpec);
			itemView.layout(0, 0, getWidth(), h);
			canvas.save();
			canvas.translate(0, center - h / 2 + i * h + scrollingOffset);
			itemView.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				justifying = false;
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(scrollTask);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels. Each time they pass half an item the current item steps
	 * by one; at the ends of a non-cyclic wheel they stop half an item out.
	 */
	void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		while (scrollingOffset > h / 2 && (cyclic || currentItem > 0)) {
			scrollingOffset -= h;
			stepTo(currentItem - 1, count);
		}
		while (scrollingOffset < -h / 2 && (cyclic || currentItem < count - 1)) {
			scrollingOffset += h;
			stepTo(currentItem + 1, count);
		}
		if (scrollingOffset > h / 2 || scrollingOffset < -h / 2) {
			scrollingOffset = scrollingOffset > 0 ? h / 2 : -h / 2;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void stepTo(int index, int count) {
		int offset = scrollingOffset;
		setCurrentItem((index % count + count) % count, false);
		scrollingOffset = offset;
	}

	/**
	 * Glides the items back to rest so the current item sits in the middle.
	 */
	void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		justifying = true;
		scroller.forceFinished(true);
		scroller.startScroll(0, scrollingOffset, 0, -scrollingOffset, 300);
		lastScrollerY = scrollingOffset;
		post(scrollTask);
	}
}
