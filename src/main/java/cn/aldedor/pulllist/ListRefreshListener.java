/*
 * Handles pull gestures for BaseListFragment: pulling down stamps the last-updated label with the
 * current date and time and calls loadData(), while pulling up only asks hasMore().
 */
package cn.aldedor.pulllist;

import android.text.format.DateUtils;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.ui.Listview.MyPLA_ListView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener
		implements
		PullToRefreshBase.OnRefreshListener2<MyPLA_ListView> {
	final BaseListFragment fragment;

	ListRefreshListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyPLA_ListView> refreshView) {
		// Abbreviated date plus time, formatted through the application context in the default
		// locale.
		String label = DateUtils.formatDateTime(MyApplication.getInstance(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyPLA_ListView> refreshView) {
		boolean hasMore = fragment.hasMore();

		if (!hasMore) {
			return;
		}
	}
}
