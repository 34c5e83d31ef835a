/*
 * Lays out a scrolling view as a single vertical content layout: headers on top, then a row of
 * equal-width columns, then footers. populate fills the columns from the adapter and runs on
 * setAdapter and, through AdapterObserver, on every data change or invalidation. itemViews keeps
 * the row views in adapter order; it drives view reuse and the pixel-based visibility checks. The
 * base class reports the resulting visible range through invokeOnScroll, which runs after each
 * layout here and after each scroll there.
 */
package cn.aldedor.ui.PLAListView.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.aldedor.ui.PLAListView.internal.PLA_AbsListView;

import java.util.ArrayList;

/**
 * Multi-column list: header views, then the adapter's rows dealt in turn into two columns, then
 * footer views, all in one vertical scroll.
 */
public class MultiColumnListView extends PLA_AbsListView {

	/**
	 * Used both to build the columns and to deal rows into them, so the two always agree on the
	 * count.
	 */
	private static final int COLUMN_COUNT = 2;

	private ListAdapter adapter;
	private LinearLayout headers;
	private LinearLayout columns;
	private LinearLayout footers;
	/**
	 * Indexed by adapter position, while the columns hold the same views interleaved.
	 */
	private final ArrayList<View> itemViews = new ArrayList<View>();
	private Drawable divider;
	private boolean headerDividersEnabled = true;
	private boolean footerDividersEnabled = true;

	/**
	 * One observer for the list's lifetime, so the old adapter can be unregistered with the same
	 * object.
	 */
	private final DataSetObserver observer = new AdapterObserver(this);

	public MultiColumnListView(Context context) {
		super(context);
		init();
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		headers = new LinearLayout(getContext());
		headers.setOrientation(LinearLayout.VERTICAL);
		columns = new LinearLayout(getContext());
		for (int i = 0; i < COLUMN_COUNT; i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 splits the row's width equally between the columns.
			columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		footers = new LinearLayout(getContext());
		footers.setOrientation(LinearLayout.VERTICAL);
		content.addView(headers, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		content.addView(columns, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		content.addView(footers, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A ScrollView takes a single child, so headers, columns and footers all sit inside this
		// one layout.
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Adds a header view above the columns.
	 */
	public void addHeaderView(View view) {
		// Headers and footers are not items: reported positions and counts cover adapter rows
		// only.
		headers.addView(view);
	}

	public void addFooter(View view) {
		footers.addView(view);
	}

	public void removeFooter(View view) {
		footers.removeView(view);
	}

	/**
	 * Drawn between the rows of each column, and after the headers and before the footers while
	 * those are enabled.
	 */
	public void setDivider(Drawable divider) {
		this.divider = divider;
		updateDividers();
	}

	public void setHeaderDividersEnabled(boolean enabled) {
		headerDividersEnabled = enabled;
		updateDividers();
	}

	public void setFooterDividersEnabled(boolean enabled) {
		footerDividersEnabled = enabled;
		updateDividers();
	}

	private void updateDividers() {
		for (int i = 0; i < COLUMN_COUNT; i++) {
			LinearLayout column = (LinearLayout) columns.getChildAt(i);
			column.setDividerDrawable(divider);
			// MIDDLE draws dividers only between rows of a column, not above the first or below
			// the last.
			column.setShowDividers(divider == null ? LinearLayout.SHOW_DIVIDER_NONE : LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
		headers.setDividerDrawable(divider);
		headers.setShowDividers(divider != null && headerDividersEnabled ? LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_NONE);
		footers.setDividerDrawable(divider);
		footers.setShowDividers(divider != null && footerDividersEnabled ? LinearLayout.SHOW_DIVIDER_BEGINNING : LinearLayout.SHOW_DIVIDER_NONE);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Detached first so the old adapter no longer triggers populate on this list.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A null adapter counts as zero rows, so the columns are simply emptied.
		populate();
	}

	/**
	 * Rebuilds the columns from the adapter. Row i goes to column i % COLUMN_COUNT, and the view
	 * that showed row i before is handed back to the adapter for reuse.
	 */
	void populate() {
		// The old views are copied and removed from their columns before being offered back, so a
		// reused view has no parent when it is added again.
		ArrayList<View> oldViews = new ArrayList<View>(itemViews);
		itemViews.clear();
		for (int i = 0; i < COLUMN_COUNT; i++) {
			((ViewGroup) columns.getChildAt(i)).removeAllViews();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Rows 0 to 4 put 0, 2 and 4 in column 0 and 1 and 3 in column 1.
			ViewGroup column = (ViewGroup) columns.getChildAt(i % COLUMN_COUNT);
			// The view that held position i is offered for position i, and the adapter decides
			// whether to reuse it.
			View view = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, column);
			column.addView(view);
			itemViews.add(view);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A layout can change sizes and positions, so the listener gets the range recomputed
		// afterwards.
		invokeOnScroll();
	}

	private boolean isItemVisible(int position) {
		View view = itemViews.get(position);
		View column = (View) view.getParent();
		// Gives the row's top in scroll content coordinates: with 200 px of headers, column top 0
		// and row top 300, top is 500. A 150 px row is visible at scrollY 400 with height 800,
		// because 650 > 400 and 500 < 1200.
		int top = ((View) columns.getParent()).getTop() + columns.getTop() + column.getTop() + view.getTop();
		return top + view.getHeight() > getScrollY() && top < getScrollY() + getHeight();
	}

	@Override
	public int getFirstVisiblePosition() {
		// Returns the lowest visible index; with interleaved columns the visible positions need
		// not be contiguous.
		for (int i = 0; i < itemViews.size(); i++) {
			if (isItemVisible(i)) {
				return i;
			}
		}
		// No visible row gives 0, which with the -1 below makes invokeOnScroll report a visible
		// count of 0.
		return 0;
	}

	@Override
	public int getLastVisiblePosition() {
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			if (isItemVisible(i)) {
				return i;
			}
		}
		// With no rows, first 0 and last -1 yield a visible count of -1 - 0 + 1 = 0.
		return -1;
	}

	@Override
	protected int getItemCount() {
		return itemViews.size();
	}
}
