/*
 * Base fragment for a pull-to-refresh list whose rows are drawn by an ImageAdapter. onCreateView
 * inflates the layout, wires BaseListRefreshListener and prepares two footers. The adapter is only
 * created in onActivityCreated, so adapter access before then, or after doRelease, goes through
 * null checks. setItems swaps in a new list, drops the footers and ends any running refresh, while
 * the removal helpers edit adapter.items in place. Subclasses supply loadData, canLoadMore, the
 * row holder and showEmptyView, and doRelease tears the views and adapter down.
 */
package cn.aldedor.baselist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.ui.Listview.MyListView;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

abstract class BaseListFragment extends BaseFragment implements ImageAdapter.AdapterCallback {

    protected ImageAdapter adapter;
    private PullToRefreshListView refreshListView;
    private MyListView listView;

    public final String tag2 = "com.module.baseListFragment.BaseListFragment";

    /**
     * Holds the parent passed to onCreateView, or the inflated content view itself when that
     * parent is null.
     */
    private ViewGroup container;
    private ViewGroup contentView;
    /**
     * Footer views are inflated without a parent; removeFooters detaches them from the list.
     */
    private View noMoreFooter, loadingFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View getContainer() {
        return container;
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.baselist_fragment, container, false);

        this.container = container == null ? contentView : container;

        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(new BaseListRefreshListener(this));

        noMoreFooter = inflater.inflate(R.layout.baselist_load_no_more, null);
        loadingFooter = inflater.inflate(R.layout.base_footer_load_loading_process, null);
        // Must run after refreshListView is found, because the list view is taken from it.
        findListView();
        return contentView;
    }

    @Override
    public void onItemLongClick(View parent, View view, int position, long id) {

    }

    public View getContentView() {
        return contentView;
    }

    public void disableRefresh() {
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void enablePullFromStart() {
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void findListView() {
        listView = (MyListView) refreshListView.getRefreshableView();
    }

    public void removeDivider() {
        listView.setDivider(null);
    }

    public MyListView getListView() {
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is passed as the adapter's AdapterCallback; until this runs, adapter stays
        // null.
        adapter = new ImageAdapter(listView, this);
        listView.setAdapter(adapter);
        listView.setClickable(true);
    }

    public void showLastPage() {
        getHostActivity().showToastRes(R.string.content_lastpage);
        // Posted rather than called directly, so completeRefresh runs on a later pass of the UI
        // thread's message queue.
        refreshListView.post(new RefreshCompleteTask(this));
    }

    /**
     * 移除loading或者更多页面
     */
    public void removeFooters() {
        if (listView != null) {
            // Called from setItems and restoreAdapter; any exception thrown by these calls is
            // caught and ignored.
            try {
                listView.setFooterDividersEnabled(true);
                listView.setHeaderDividersEnabled(true);
                listView.removeFooterView(noMoreFooter);
                listView.removeFooterView(loadingFooter);
            } catch (Exception e) {

            }

        }
    }

    public void restoreAdapter() {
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

    public void removeItemAt(int pos) {
        if (adapter != null) {
            adapter.removeAt(pos);
        }
    }

    public void removeItem(ListItem item) {
        if (adapter != null) {

            // Matches by reference through indexOf, so an equal but distinct item is not removed.
            int pos = indexOf(item);

            if (pos >= 0) {
                adapter.removeAt(pos);
            }
        }
    }

    /**
     * 停止刷新操作
     */
    public void completeRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }

    }

    public void hideRefreshList() {
        if (refreshListView != null) {
            refreshListView.setVisibility(View.GONE);
        }
    }

    // 未找到时返回-1
    public int indexOf(ListItem item) {
        // Compares by identity (==), not equals. Returns the first matching position, or -1 when
        // the item, adapter or item list is null or no entry matches.
        if (item != null && adapter != null && adapter.items != null) {
            int size = adapter.items.size();

            for (int i = 0; i < size; i++) {
                if (item == adapter.items.get(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public <T extends ListItem> boolean setItems(ArrayList<T> result) {
        // Returns false and changes nothing if the adapter is not created yet, the result is null,
        // or the refresh view is gone; an empty list is accepted.
        if (adapter != null && result != null && refreshListView != null) {
            // Makes the list visible again after showProgress or showError hid it.
            refreshListView.setVisibility(View.VISIBLE);
            adapter.replaceItems(result);
            removeFooters();
            completeRefresh();
            return true;
        }
        return false;
    }

    public <T extends ListItem> T getItem(int position) {
        // Unchecked cast: the caller picks T, so a wrong type fails where the caller uses the
        // value, not here.
        return adapter == null ? null : (T) adapter.getItemAt(position);
    }

    public <T extends ListItem> void removeItemCheckEmpty(T item) {
        if (adapter != null && adapter.items != null) {
            // List.remove uses equals, unlike removeItem, and removes only the first equal entry.
            // An emptied list switches to the empty view instead of refreshing the rows.
            adapter.items.remove(item);
            if (adapter.items.size() < 1) {
                showEmptyView();
            } else {
                notifyDataChanged();
            }
        }
    }

    protected abstract void showEmptyView();

    public <T extends ListItem> void removeItemNotify(T item, boolean notify) {
        if (adapter != null && adapter.items != null) {
            adapter.items.remove(item);
            notifyDataChanged();
        }
    }

    protected boolean hasItems() {
        return adapter != null && adapter.items != null && adapter.items.size() > 0;
    }

    protected int getItemCount() {
        return adapter == null ? 0 : adapter.items.size();
    }

    @Override
    public boolean isThumbnailMode() {
        return false;
    }

    @Override
    public void doRelease() {
        // Order matters: the root is emptied first, the adapter is cleared while the list still
        // holds it, then the list's children are recycled and it is detached from its parent.
        clearView();
        refreshListView = null;
        if (adapter != null) {
            adapter.replaceItems((ArrayList) null);
            adapter = null;
        }
        detachListView();

        noMoreFooter = null;
        loadingFooter = null;

    }

    private void detachListView() {
        if (listView != null) {
            listView.recycleChildren();
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            listView = null;
        }
    }

    private void clearView() {
        ViewGroup view = (ViewGroup) getView();
        if (view != null) {
            view.removeAllViews();
        }
    }

    public abstract void loadData();

    public abstract boolean canLoadMore();

    @Override
    public abstract BaseListItemHolder getHolder();

}
