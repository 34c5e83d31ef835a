/*
 * Shows a titled notice list inside the common header layout. onCreateView wraps the base list's
 * view in RootViewManager's root, so the header sits above the list. onActivityCreated sets the
 * title, turns off refresh and fills the list with fourteen ListItems. Rows are inflated from the
 * notice item layout with nothing bound to them, and no further pages load.
 */
package cn.aldedor.controlView.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.BaseListViewFragment;

public class NoticeFragment extends BaseListViewFragment {

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    private RootViewManager headerHelper;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view the base class builds becomes the header helper's custom content. The helper's
        // root view, not the list view, is what the fragment returns.
        headerHelper = RootViewManager.create(hostActivity, inflater,
                container);
        rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        headerHelper.setCustomView(rootView);
        return headerHelper.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerHelper.setTitleText(hostActivity.getResources()
                .getString(Constants.stringSet.fm10_notice_title));
        disableRefresh();
        // The fourteen items carry no data. They only set how many rows the list shows.
        ArrayList<ListItem> list = new ArrayList<ListItem>();
        for (int i = 0; i < 14; i++) {
            ListItem data = new ListItem();
            list.add(data);
        }
        setItems(list);
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void doRelease() {
    }

    @Override
    public void onItemClick(View parent, View viewClicked, int position,
                            long id) {
    }

    @Override
    public BaseListItemHolder getHolder() {
        return new NoticeAdapter();
    }

    private class NoticeAdapter extends BaseListItemHolder<ListItem> {

        @Override
        public void bindItem(ListItem t,
                             int position, View view) {
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            // Each row is inflated without being attached to the parent, because the list attaches
            // the views it receives.
            View convertView = hostActivity.getLayoutInflater().inflate(
                    Constants.layoutSet.fm10_notice_item, parent,
                    false);
            setupItemView(convertView);
            return convertView;
        }

        private void setupItemView(View convertView) {

        }

    }

}
