/*
 * List view that requires a HolderAdapter and wires it to a ScrollListenerImpl, which moves a
 * pinned section title drawn over the rows. The title view is inflated by setPinnedTitle, measured
 * and placed in onMeasure and onLayout, moved by updatePinnedTitle or showPinnedTitle during
 * scrolling, and drawn after the children in dispatchDraw. One footer slot, and on API 9 and below
 * one header slot, are fixed containers whose content is swapped. Touch dispatch holds back the
 * first downward move of a gesture made while the list is at the top.
 */
package cn.aldedor.ui.Listview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.linpoo.lpty.R;
import cn.aldedor.ui.Listview.ListViewHelper.HolderAdapter;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollEndListener;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollListenerImpl;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollStateSource;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshListView;

/**
 * Manipulates the whole list view
 */

public class MyListView extends ListView implements ScrollStateSource {
	private ScrollListenerImpl scrollListener;
	private HolderAdapter adapter;
	private RelativeLayout footerContainer;

	/**
	 * Must be set before a pinned title is drawn, since dispatchDraw checks its header loading
	 * view.
	 */
	private PullToRefreshListView pullToRefreshView;
	
	public void setPullToRefreshListView(PullToRefreshListView pullToRefreshView)
	{
		this.pullToRefreshView = pullToRefreshView;
	}
	

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MyListView(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void addFooterView(View view) {
		// Only one footer at a time: the container is emptied and shown with the new view.
		footerContainer.removeAllViews();
		footerContainer.setVisibility(View.VISIBLE);
		footerContainer.addView(view, 0);
	}

	@Override
	public boolean removeFooterView(View v) {
		// Views placed in the container are removed by emptying and hiding it; any other view goes
		// to the platform.
		if (v.getParent() == footerContainer) {
			footerContainer.removeAllViews();
			footerContainer.setVisibility(View.GONE);
			return true;
		} else {
			return super.removeFooterView(v);
		}
	}

	

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams p = getLayoutParams();
		if (p != null && p.height != LayoutParams.WRAP_CONTENT) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The pinned title is not a child of the list, so it is measured here to have sizes
			// for layout and updatePinnedTitle; the wrap_content branch does not measure it.
			if (pinnedTitleView != null) {
				measureChild(pinnedTitleView, widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	private RelativeLayout headerContainer;

	
	private void initViews() {
		// The containers and the scroll listener are set up in the constructor, before any adapter
		// is set.
		if (Build.VERSION.SDK_INT <= 9) {
			headerContainer = new RelativeLayout(getContext());
			super.addHeaderView(headerContainer);
			headerContainer.setVisibility(GONE);
		}

		footerContainer = new RelativeLayout(getContext());
		super.addFooterView(footerContainer);
		footerContainer.setVisibility(GONE);

		scrollListener = new ScrollListenerImpl();
		setOnScrollListener(scrollListener);
	}

	@Override
	public void addHeaderView(View view) {
		// On API 9 and below the header goes into the header container
		if (Build.VERSION.SDK_INT > 9) {
			super.addHeaderView(view);
		}else{
			headerContainer.removeAllViews();
			headerContainer.setVisibility(View.VISIBLE);
			headerContainer.addView(view, 0);
		}
	}

	public OnScrollListener getMyScrollListener() {
		return scrollListener;
	}

	private float downX;
	private float downY;
	private boolean pendingIntercept;
	private MotionEvent touchDownEvent;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Keeps one copy of the down event, recycling the previous copy so only the latest
			// obtained event is held.
			if (touchDownEvent != null) touchDownEvent.recycle();
			touchDownEvent = MotionEvent.obtain(ev);
			downX = ev.getX();
			downY = ev.getY();
			pendingIntercept = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);

			// Only downward finger movement counts; upward and purely sideways moves pass to the
			// list.
			if (ev.getY() > downY) {
				boolean istop = isAtTop();
				// pendingIntercept is cleared so only one move per gesture is withheld; returning
				// false here skips super, so the list never sees that move.
				if (pendingIntercept && istop) {
					pendingIntercept = false;
					// the first downward move at the top is not passed on
					return ret;
				}
			}

			break;
		}
		}

		ret = super.dispatchTouchEvent(ev);
		return ret;
	}

	/**
	 * An empty list counts as at the top. Example: a first child top of -5, or a first visible
	 * position of 2, gives false.
	 */
	private boolean isAtTop() {
		boolean result = true;
		int count = getChildCount();
		if (count < 1) {
			return result;
		}

		View firstChild = getChildAt(0);
		if (firstChild == null) {
			return result;
		}

		int firstTop = firstChild.getTop();
		int firstVisible = getFirstVisiblePosition();

		if (firstTop < 0 || firstVisible > 0) {
			result = false;
		}
		return result;
	}
	
	private View pinnedTitleView;// 当前悬浮头部控件

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Placed at 0,0 after the children, at its measured size.
		super.onLayout(changed, l, t, r, b);
		if (pinnedTitleView != null) {
			pinnedTitleView.layout(0, 0, pinnedTitleView.getMeasuredWidth(),
					pinnedTitleView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedTitleView != null) {
			// Hidden while the pull-to-refresh header's loading view is shown.
			if (!pullToRefreshView.getHeaderLoadingView().isShown())
				drawChild(canvas, pinnedTitleView, getDrawingTime());
			 // 绘制头部titleview
		}
	}

	// Inflates the pinned title view, the default layout when resourceId <= 0
	public void setPinnedTitle(int resourceId) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (resourceId <= 0) {
			// Inflated with this list as parent for its layout params but not attached; it is
			// drawn by hand, and requestLayout gets it measured and placed.
			pinnedTitleView = inflater.inflate(R.layout.listview_title, this, false);
		} else {
			pinnedTitleView = inflater.inflate(resourceId, this, false);
		}
		requestLayout();
	}

	// 更新界面（修改移动位置）
	public void updatePinnedTitle(String text) {
		View firstView = getChildAt(0);
		if (firstView != null) {
			// Example: title height 40 and first child bottom 25 give y = -15, so the title slides
			// up as the last row of a section leaves; a bottom of 40 or more keeps y at 0.
			int bottom = firstView.getBottom();
			int titleHeight = pinnedTitleView.getMeasuredHeight();
			int y = 0;
			if (bottom < titleHeight) {
				y = (bottom - titleHeight);
			}
			if (text != null) {

				// Both title methods expect a TextView with id tv_listview_title in the inflated
				// layout.
				TextView tvTitle = ((TextView) (pinnedTitleView
						.findViewById(R.id.tv_listview_title)));
				tvTitle.setText(text);
			}
			pinnedTitleView.layout(0, y, pinnedTitleView.getMeasuredWidth(),
					pinnedTitleView.getMeasuredHeight() + y);
		}
	}

	// Shows the pinned title at the top with the given text
	public void showPinnedTitle(String text) {
		if (text != null) {
			// Resets any upward shift left by updatePinnedTitle; null text leaves the title as it
			// is.
			pinnedTitleView.layout(0, 0, pinnedTitleView.getMeasuredWidth(),
					pinnedTitleView.getMeasuredHeight());
			View v = pinnedTitleView.findViewById(R.id.tv_listview_title);
			v.setVisibility(VISIBLE);
			((TextView) (pinnedTitleView.findViewById(R.id.tv_listview_title)))
					.setText(text);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only a ScrollListenerImpl replaces the kept listener; any other listener is installed,
		// but isScrolling and setScrollEndListener keep using the previous one.
		if (l instanceof ScrollListenerImpl) {
			scrollListener = (ScrollListenerImpl) l;
		}
		super.setOnScrollListener(l);
	}

	public void setScrollEndListener(ScrollEndListener l) {
		scrollListener.setScrollEndListener(l);
	}

	@Override
	public boolean isScrolling() {
		return scrollListener.isScrolling;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null also fails the instanceof test and throws.
		if (adapter instanceof HolderAdapter) {
			this.adapter = (HolderAdapter) adapter;
		} else {
			throw new IllegalArgumentException("I need a MyBaseAdapter");
		}
		super.setAdapter(this.adapter);
		scrollListener.setAdapter(this.adapter);
	}

	public void refreshVisibleItems() {
		if (this.adapter != null) {

			// Positions from the list include headers, and findViewByPosition adds the adapter's
			// header count again before matching tags.
			int start = getFirstVisiblePosition();
			int end = getLastVisiblePosition();
			while (start <= end) {
				View view = ListViewHelper.findViewByPosition(this, start,
						adapter.getHeaderCount());
				if (view != null) {
					adapter.onItemBound(start, view, ListViewHelper
							.getHolder(view));
				}
				start++;
			}
		}

	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Any exception from the platform restore is caught and dropped, leaving the list in its
		// current state.
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the holders of current children so the next getView rebuilds each of them.
	 */
	public void recycleChildren() {
		int cnt = this.getChildCount();
		if (cnt >= 1) {
			for (int i = 0; i < cnt; ++i) {
				ListViewHelper.clearHolder(this.getChildAt(i));
			}
		}
	}

}
