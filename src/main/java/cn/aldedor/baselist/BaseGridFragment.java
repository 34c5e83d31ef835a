/*
 * Base fragment that shows ListItem rows in a pull-to-refresh grid backed by an ImageAdapter, with
 * this fragment as the adapter's callback. onCreateView inflates the layout, wires a
 * GridRefreshListener and builds the adapter, and subclasses supply holders, loadData() and
 * hasMore(). setItems() hands new data to the adapter and ends the refresh state. doRelease()
 * tears down views and adapter, after which the null-checked helpers do nothing.
 */
package cn.aldedor.baselist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.baselist.ImageAdapter.AdapterCallback;
import cn.aldedor.ui.Listview.MyGridView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshAdapterViewBase;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

abstract class BaseGridFragment extends BaseFragment
		implements AdapterCallback {
	public final String className = "com.module.baseListFragment.BaseListFragment";

	/**
	 * Created in onCreateView and set to null by doRelease; most helpers below check it for null.
	 */
	protected ImageAdapter adapter;

	private ViewGroup rootView;
	private ViewGroup container;
	private PullToRefreshGridView pullGridView;
	private MyGridView gridView;
	private View noMoreView;
	private View loadingFooterView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View getContainer() {
		return container;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.base_gridview_fragment,
				container, false);
		// With no parent container, the fragment's own root stands in, so getContainer() returns
		// non-null once the view has been created.
		this.container = container == null ? rootView : container;

		pullGridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.pull_refresh_gridlist);
		pullGridView.setOnRefreshListener(new GridRefreshListener(this));

		noMoreView = inflater.inflate(R.layout.baselist_load_no_more, null);
		loadingFooterView = inflater.inflate(
				R.layout.base_footer_load_loading_process, null);
		// Must run after pullGridView is found, because the grid is taken from the pull view's
		// refreshable view.
		setupGridView();

		return rootView;
	}

	public View getContentView() {
		return rootView;
	}

	@Override
	public abstract BaseListItemHolder getHolder();

	public abstract void loadData();

	public void disableRefresh() {
		pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void enablePullToRefresh() {
		pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public PullToRefreshAdapterViewBase getPullGridView() {
		return pullGridView;
	}

	private void setupGridView() {
		gridView = (MyGridView) pullGridView.getRefreshableView();

		// ImageAdapter casts the grid's context to MonitoredActivity, so the hosting activity has
		// to be one.
		adapter = new ImageAdapter(gridView, this);
		gridView.setAdapter(adapter);
		gridView.setClickable(true);
	}

	@Override
	public boolean isThumbnailMode() {
		return false;
	}

	public MyGridView getGridView() {
		return gridView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Shows the last-page toast, then posts completeRefresh to the pull view's queue, so the
	 * refresh indicator ends on a later pass rather than inside this call.
	 */
	public void showLastPage() {
		getHostActivity().showToastRes(R.string.content_lastpage);
		pullGridView.post(new GridRefreshCompleteTask(this));
	}

	public abstract boolean hasMore();

	public void resetAdapter() {
		if (gridView != null && adapter != null) {
			gridView.setAdapter(adapter);
		}
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshItem(int position) {
		if (adapter != null) {
			adapter.refreshItem(position);
		}
	}

	protected void completeRefresh() {
		if (pullGridView != null) {
			pullGridView.onRefreshComplete();
		}
	}

	public void hideList() {
		if (pullGridView != null) {
			pullGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares by identity, not equals(). Returns 0 for a null item, a missing adapter or list, or
	 * an item not found, the same as for a match in the first slot; with items [a, b] and an equal
	 * copy of b, the result is 0.
	 */
	public int indexOf(ListItem item) {
		if (item == null || adapter == null || adapter.items == null) {
			return 0;
		}

		int size = adapter.items.size();

		for (int i = 0; i < size; i++) {
			ListItem tempItem = adapter.items.get(i);

			if (item == tempItem) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * The adapter keeps the passed list itself, not a copy, so later edits to it show after
	 * notifyDataChanged(). Returns false and changes nothing when the adapter, list or pull view
	 * is null.
	 */
	public <T extends ListItem> boolean setItems(ArrayList<T> items) {
		if (adapter == null || items == null || pullGridView == null) {
			return false;
		}

		pullGridView.setVisibility(View.VISIBLE);
		adapter.replaceItems(items);

		completeRefresh();

		return true;
	}

	protected boolean hasItems() {
		return adapter != null && adapter.items != null
				&& adapter.items.size() > 0;
	}

	/**
	 * Returns the adapter's live list through an unchecked cast; reading an element as a T it is
	 * not throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ListItem> ArrayList<T> getItems() {
		return adapter == null ? null : (ArrayList<T>) (ArrayList) adapter.items;
	}

	/**
	 * Long clicks are ignored here, though ItemLongClickListener still reports them as consumed.
	 */
	@Override
	public void onItemLongClick(View parent, View view, int position, long id) {
	}

	/**
	 * Order matters: the fragment view is emptied first, and the adapter gets a null list so it
	 * reports no rows before its reference is dropped. Then the grid recycles its children and is
	 * removed from its parent.
	 */
	@Override
	public void doRelease() {
		clearRootViews();
		pullGridView = null;

		if (adapter != null) {
			adapter.replaceItems(null);
			adapter = null;
		}

		releaseGridView();
		noMoreView = null;
		loadingFooterView = null;
	}

	private void releaseGridView() {
		if (gridView != null) {
			gridView.recycleChildren();
			ViewGroup parent = (ViewGroup) gridView.getParent();

			if (parent != null) {
				parent.removeAllViews();
			}

			gridView = null;
		}
	}

	private void clearRootViews() {
		ViewGroup container = (ViewGroup) getView();

		if (container != null) {
			container.removeAllViews();
		}
	}
}
