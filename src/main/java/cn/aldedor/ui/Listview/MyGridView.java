/*
 * Grid view that requires a HolderAdapter and installs a ScrollListenerImpl at construction,
 * passing it the adapter so scrolling drives row rebinding and end-of-list callbacks. It reports
 * scroll state from that listener and, when its height is wrap_content, measures to the full
 * height of its rows.
 */
package cn.aldedor.ui.Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.aldedor.ui.Listview.ListViewHelper.HolderAdapter;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollEndListener;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollListenerImpl;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollStateSource;

/**
 * Manipulates the whole list view
 */

public class MyGridView extends GridView implements ScrollStateSource {

	private ScrollListenerImpl scrollListener;
	private HolderAdapter adapter;

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();

	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	public MyGridView(Context context) {
		super(context);
		initScrollListener();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams p = getLayoutParams();
		if (p != null && p.height != LayoutParams.WRAP_CONTENT) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Measure specs keep their mode in the top two bits, so the size is capped at
			// Integer.MAX_VALUE >> 2; AT_MOST with that size lets the grid take the height of all
			// its rows. Missing layout params also take this branch.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}

	private void initScrollListener() {
		scrollListener = new ScrollListenerImpl();
		setOnScrollListener(scrollListener);
	}

	public OnScrollListener getMyScrollListener() {
		return scrollListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only a ScrollListenerImpl replaces the kept listener; any other listener is installed on
		// the view, but isScrolling and setScrollEndListener keep using the previous one.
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
			throw new IllegalArgumentException("I need a RenrenBaseAdapter");
		}
		super.setAdapter(this.adapter);

		scrollListener.setAdapter(this.adapter);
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
