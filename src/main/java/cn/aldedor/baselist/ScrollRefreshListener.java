/*
 * Handles a pull on the scroll view by reloading the fragment and stamping the header's
 * last-updated label.
 */
package cn.aldedor.baselist;

import android.text.format.DateUtils;

import cn.aldedor.ui.Listview.MyScrollView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<MyScrollView> {

    final BaseScrollViewFragment fragment;

    ScrollRefreshListener(BaseScrollViewFragment fm) {
        fragment = fm;
    }

    @Override
    public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // The time is taken before loadData runs, and the label is set after it returns.
        String label = DateUtils.formatDateTime(fragment.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        fragment.loadData();
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

    }

}
