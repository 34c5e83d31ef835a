/*
 * Multi-column list view that requires a HolderAdapter and wires it to a ScrollListenerImpl
 * through the PLA_AbsListView scroll callbacks, which rebind rows near the visible range once
 * scrolling settles and report reaching the end. A header container is always added at
 * construction and addHeaderView swaps its content, so one header view is shown at a time.
 * refreshVisibleItems calls onItemBound for every row on screen.
 */
package cn.aldedor.ui.Listview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import cn.aldedor.ui.Listview.ListViewHelper.HolderAdapter;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollEndListener;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollListenerImpl;
import cn.aldedor.ui.Listview.ListViewHelper.ScrollStateSource;
import cn.aldedor.ui.PLAListView.internal.PLA_AbsListView;
import cn.aldedor.ui.PLAListView.lib.MultiColumnListView;

/**
 * Manipulates the whole list view
 */

public class MyPLA_ListView extends MultiColumnListView implements ScrollStateSource {

	private ScrollListenerImpl scrollListener;
	private HolderAdapter adapter;

	private RelativeLayout headerContainer;
	public final String tag = "com.fasthand.ui.Listview.MyPLA_ListView";

	public MyPLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MyPLA_ListView(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void addHeaderView(View view) {
		// Any earlier header content is removed before the new view is added and the container
		// shown.
		headerContainer.removeAllViews();
		headerContainer.setVisibility(VISIBLE);
		headerContainer.addView(view);
	}

	private void initViews() {

		headerContainer = new RelativeLayout(getContext());
		super.addHeaderView(headerContainer);
		headerContainer.setVisibility(GONE);

		scrollListener = new ScrollListenerImpl();
		setOnScrollListener(scrollListener);
	}

	public PLA_AbsListView.OnScrollListener getMyScrollListener() {
		return scrollListener;
	}

	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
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

			int start = getFirstVisiblePosition();
			int end = getLastVisiblePosition();
			// Inclusive range; rows whose tag is not found among the children are skipped.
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
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	public void recycleChildren() {
		// Clears the holders of current children so the next getView rebuilds each of them.
		int cnt = this.getChildCount();
		if (cnt >= 1) {
			for (int i = 0; i < cnt; ++i) {
				ListViewHelper.clearHolder(this.getChildAt(i));
			}
		}
	}

}
