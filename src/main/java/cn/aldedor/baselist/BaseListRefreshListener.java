/*
 * Bridges pull-to-refresh gestures on the list to its fragment.
 */
package cn.aldedor.baselist;

import android.text.format.DateUtils;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.ui.Listview.MyListView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;

class BaseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<MyListView> {
    final BaseListFragment fragment;

    BaseListRefreshListener(BaseListFragment fm) {
        fragment = fm;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
        // Sets the header's last-updated label to the current date and time, abbreviated, before
        // the reload starts.
        String label = DateUtils.formatDateTime(MyApplication.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // A pull from the top is handed to the fragment's loadData.
        fragment.loadData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
        // A pull from the bottom is only answered when no more data exists, and then the refresh
        // is ended at once. Otherwise this method does nothing.
        if (!fragment.canLoadMore()) {
            fragment.completeRefresh();
        }
    }

}
