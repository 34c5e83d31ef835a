/*
 * Base fragment that shows ListItem rows in a pull-to-refresh PLA list view backed by an
 * ImageAdapter, with this fragment as its callback. onCreateView inflates the layout, wires a
 * ListRefreshListener and builds the adapter, and subclasses supply holders, loadData() and
 * hasMore(). setItems() swaps the data, strips footers and ends the refresh state. doRelease()
 * tears down views and adapter.
 */
package cn.aldedor.pulllist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.baselist.ImageAdapter.AdapterCallback;
import cn.aldedor.ui.Listview.MyPLA_ListView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshPLA_ListView;

import java.util.ArrayList;

abstract class BaseListFragment extends BaseFragment
		implements AdapterCallback {
	public final String className = "com.module.baseListFragment.BaseListFragment";

	protected ImageAdapter adapter;

	private ViewGroup rootView;
	private ViewGroup container;
	private PullToRefreshPLA_ListView pullListView;
	private MyPLA_ListView listView;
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
		rootView = (ViewGroup) inflater.inflate(R.layout.plabaselist_fragment,
				container, false);
		// With no parent container, the fragment's own root stands in, so getContainer() returns
		// non-null once the view has been created.
		this.container = container == null ? rootView : container;

		pullListView = (PullToRefreshPLA_ListView) rootView
				.findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(new ListRefreshListener(this));

		noMoreView = inflater.inflate(R.layout.baselist_load_no_more, null);
		loadingFooterView = inflater.inflate(
				R.layout.base_footer_load_loading_process, null);
		// Must follow the pull view lookup, because the list comes from its refreshable view.
		setupListView();

		return rootView;
	}

	public View getContentView() {
		return rootView;
	}

	@Override
	public abstract BaseListItemHolder getHolder();

	public abstract void loadData();

	public PullToRefreshPLA_ListView getPullListView() {
		return pullListView;
	}

	private void setupListView() {
		listView = (MyPLA_ListView) pullListView.getRefreshableView();

		// The adapter casts the list's context to MonitoredActivity.
		adapter = new ImageAdapter(listView, this);
		listView.setAdapter(adapter);
		listView.setClickable(true);
	}

	public void removeDivider() {
		listView.setDivider(null);
	}

	public MyPLA_ListView getListView() {
		return listView;
	}

	@Override
	public boolean isThumbnailMode() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Shows the last-page toast and posts RefreshCompleteTask, so completeRefresh runs on a later
	 * pass of the view's queue.
	 */
	public void showLastPage() {
		getHostActivity().showToastRes(R.string.content_lastpage);
		pullListView.post(new RefreshCompleteTask(this));
	}

	public abstract boolean hasMore();

	/**
	 * Swaps any footer for the loading footer, keeps dividers enabled and tells the adapter to
	 * redraw.
	 */
	private void showLoadingFooter() {
		if (listView == null || loadingFooterView == null) {
			return;
		}
		removeFooters();
		listView.setFooterDividersEnabled(true);
		listView.addFooter(loadingFooterView);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes both the no-more and the loading footer; exceptions from these calls are caught and
	 * ignored.
	 */
	public void removeFooters() {
		if (listView != null) {
			try {
				listView.setFooterDividersEnabled(true);
				listView.setHeaderDividersEnabled(true);
				listView.removeFooter(noMoreView);
				listView.removeFooter(loadingFooterView);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Footers are removed before the adapter is set on the list again.
	 */
	public void resetAdapter() {
		removeFooters();

		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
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
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
	}

	public void hideList() {
		if (pullListView != null) {
			pullListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Matches by identity, not equals(). A null item, a missing list and a missing item all return
	 * 0, the same as a match in the first slot.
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
	 * Gives the caller's list itself to the adapter, then removes footers and ends the refresh
	 * state. Returns false without changes when the adapter, list or pull view is null.
	 */
	public <T extends ListItem> boolean setItems(ArrayList<T> items) {
		if (adapter == null || items == null || pullListView == null) {
			return false;
		}

		pullListView.setVisibility(View.VISIBLE);
		adapter.replaceItems(items);

		removeFooters();
		completeRefresh();

		return true;
	}

	protected boolean hasItems() {
		return adapter != null && adapter.items != null
				&& adapter.items.size() > 0;
	}

	/**
	 * The fragment view is emptied first, and the adapter gets a null list so it reports no rows
	 * before it is dropped. Then the list recycles its children and is removed from its parent.
	 */
	@Override
	public void doRelease() {
		clearRootViews();
		pullListView = null;

		if (adapter != null) {
			adapter.replaceItems(null);
			adapter = null;
		}

		releaseListView();
		noMoreView = null;
		loadingFooterView = null;
	}

	private void releaseListView() {
		if (listView != null) {
			listView.recycleChildren();
			ViewGroup parent = (ViewGroup) listView.getParent();

			if (parent != null) {
				parent.removeAllViews();
			}

			listView = null;
		}
	}

	private void clearRootViews() {
		ViewGroup container = (ViewGroup) getView();

		if (container != null) {
			container.removeAllViews();
		}
	}
}
