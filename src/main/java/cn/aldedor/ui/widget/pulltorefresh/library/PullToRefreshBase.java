package cn.aldedor.ui.widget.pulltorefresh.library;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Holds a refreshable view with a loading header above it and a loading footer below it, both
 * kept out of sight by negative padding. Pulling past the edge of the refreshable view scrolls
 * one of them in; released past its height, it stays shown and the refresh listener is called
 * until onRefreshComplete.
 * <p>
 * The mode comes from the XML attribute ptrMode (0 disabled, 1 pull from start, 2 pull from end,
 * 3 both) or from setMode; the default is pull from start.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The content moves half the finger's travel. */
	private static final float FRICTION = 2.0f;
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private Mode mode = Mode.PULL_FROM_START;
	private final T refreshableView;
	final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int loadingHeight;
	private final int touchSlop;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private int state = STATE_RESET;
	private boolean pullFromStart;
	private boolean beingDragged;
	private float initialY, lastX, lastY;
	private ObjectAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					mode = Mode.values()[attrs.getAttributeIntValue(i, mode.ordinal())];
				}
			}
		}

		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The wrapper takes the whole height; the header and footer sit just outside it.
		addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight));
		addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight));
		setPadding(0, -loadingHeight, 0, -loadingHeight);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return headerLayout;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/**
	 * Hides the loading view again after a refresh; does nothing unless refreshing.
	 */
	public final void onRefreshComplete() {
		if (state == STATE_REFRESHING) {
			reset();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(event);
		} else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
			checkDragStart(event);
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			onDown(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkDragStart(event);
			}
			if (beingDragged) {
				lastY = event.getY();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == STATE_RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					reset();
				}
			}
			return true;
		}
		return false;
	}

	private void onDown(MotionEvent event) {
		initialY = lastY = event.getY();
		lastX = event.getX();
		beingDragged = false;
	}

	/**
	 * A drag starts once the finger has moved more than the touch slop, mostly vertically, away
	 * from an edge the refreshable view is resting on. While refreshing the view scrolls as usual.
	 */
	private void checkDragStart(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return;
		}
		float y = event.getY();
		float dy = y - lastY;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - lastX)) {
			if (dy > 0 && mode.canPullFromStart() && isReadyForPullStart()) {
				pullFromStart = true;
			} else if (dy < 0 && mode.canPullFromEnd() && isReadyForPullEnd()) {
				pullFromStart = false;
			} else {
				return;
			}
			beingDragged = true;
			initialY = lastY = y;
			if (scrollAnimator != null) {
				scrollAnimator.cancel();
			}
		}
	}

	private void pullEvent() {
		float distance = pullFromStart ? Math.min(initialY - lastY, 0) : Math.max(initialY - lastY, 0);
		int scroll = Math.round(distance / FRICTION);
		scrollTo(0, scroll);
		LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
		if (Math.abs(scroll) >= loadingHeight) {
			if (state != STATE_RELEASE_TO_REFRESH) {
				state = STATE_RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			}
		} else if (state != STATE_PULL_TO_REFRESH) {
			state = STATE_PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	private void startRefreshing() {
		state = STATE_REFRESHING;
		(pullFromStart ? headerLayout : footerLayout).refreshing();
		smoothScrollTo(pullFromStart ? -loadingHeight : loadingHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullFromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void reset() {
		state = STATE_RESET;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int y) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y);
		scrollAnimator.setDuration(200);
		scrollAnimator.start();
	}
}
