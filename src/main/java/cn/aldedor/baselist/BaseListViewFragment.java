/*
 * Adds progress and error state views to the pull-to-refresh list of BaseListFragment. Both views
 * are inserted ahead of the list in the root view. showProgress and showError hide the list; a
 * successful setItems hides both state views while the base class shows the list again. With items
 * on screen an error is only toasted. With none, the error view appears and a tap calls loadData
 * through ListRetryListener.
 */
package cn.aldedor.baselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.linpoo.lpty.R;
import cn.aldedor.data.list.ListItem;

import java.util.ArrayList;

public abstract class BaseListViewFragment extends BaseListFragment {

    public final String tag3 = "com.module.baseListFragment.FmBaseListFragment";
    private View progressView, errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        progressView = inflater.inflate(R.layout.baseload_onlyprocess, rootView, false);
        errorView = inflater.inflate(R.layout.baseload_error, rootView, false);

        rootView.addView(progressView, 0);
        rootView.addView(errorView, 1);
        return rootView;
    }

    @Override
    public <T extends ListItem> boolean setItems(ArrayList<T> result) {
        if (super.setItems(result)) {
            hideStateViews();
        }
        // Returns true whatever the base call reported.
        return true;
    }

    public void clearItems() {
        if (adapter != null) {
            adapter.replaceItems((ArrayList) null);
            hideStateViews();
        }
    }

    protected void hideStateViews() {
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Needs three ancestors above the list view. The parent and grandparent are made transparent
     * along with the list, and res goes on the great-grandparent.
     */
    public void setBackgroundRes(int res) {
        View parent = (View) getListView().getParent();
        parent.setBackgroundResource(android.R.color.transparent);

        getListView().setBackgroundResource(android.R.color.transparent);
        View grandpa = (View) parent.getParent();

        grandpa.setBackgroundResource(android.R.color.transparent);
        ((View) grandpa.getParent()).setBackgroundResource(res);
    }

    protected void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        hideRefreshList();
    }

    @Override
    protected void showEmptyView() {
        if (hostActivity != null) {
            // The empty state is shown as an error carrying the no-content string; nothing happens
            // without a host activity.
            showError(hostActivity.getString(R.string.content_no_content));
        }
    }

    public void showError(String msg) {
        if (hasItems()) {
            hostActivity.showToast((CharSequence) msg);
        } else {
            super.hideRefreshList();
            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            TextView errorTxt = (TextView) errorView.findViewById(R.id.error_loading_text);

            // A null or empty message keeps the text already in the error layout.
            if (!TextUtils.isEmpty(msg)) {
                errorTxt.setText(msg);
            }

            errorView.setOnClickListener(new ListRetryListener(this));
        }
    }

}
