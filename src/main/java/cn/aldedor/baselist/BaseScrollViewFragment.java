/*
 * Base fragment for a pull-to-refresh scroll view with progress and error state views.
 * onCreateView inflates the layout, inserts the two state views ahead of its content and wires
 * ScrollRefreshListener. onActivityCreated then calls loadData at once, so the first load needs no
 * user action. Subclasses report through hasData whether content exists: showError toasts when it
 * does, and otherwise hides the scroll view and shows a tappable error that retries through
 * ScrollRetryListener. showContent is the one call here that shows the scroll view again after
 * showProgress or showError.
 */
package cn.aldedor.baselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshScrollView;

public abstract class BaseScrollViewFragment extends BaseFragment {

    protected MyFragmentActivity activity;
    private ViewGroup container;
    private PullToRefreshScrollView refreshView;
    private View progressView, errorView;

    public final String tag6 = "com.module.baseListFragment.FmBaseScrooViewFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity, used by showEmpty, showError and the date label in
        // ScrollRefreshListener.
        activity = getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.basescrollview_layout, vgroup, false);
        progressView = inflater.inflate(R.layout.baseload_onlyprocess, container, false);
        errorView = inflater.inflate(R.layout.baseload_error, container, false);
        container.addView(progressView, 0);
        container.addView(errorView, 1);

        // Must follow the inflate, because the refresh view is looked up inside the container.
        findRefreshView();
        return container;
    }

    public ViewGroup getRootLayout() {
        return container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views from onCreateView already exist here, so loadData may switch the state views.
        loadData();
    }

    protected abstract void loadData();

    public PullToRefreshScrollView getRefreshView() {
        return refreshView;
    }

    private void findRefreshView() {
        refreshView = (PullToRefreshScrollView) container.findViewById(R.id.pull_refresh_scrollview);
        refreshView.setOnRefreshListener(new ScrollRefreshListener(this));
    }

    public void disableRefresh() {
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void completeRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    protected void showContent() {
        refreshView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void hideRefreshView() {
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
    }

    public void setBackgroundRes(int res) {
        container.setBackgroundResource(android.R.color.transparent);
        refreshView.setBackgroundResource(android.R.color.transparent);
        // Both container calls hit the same view, so the root ends with res and only the refresh
        // view stays transparent.
        container.setBackgroundResource(res);
    }

    protected void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        hideRefreshView();
    }

    protected void showEmpty() {
        if (activity != null) {
            showError(activity.getString(R.string.content_no_content));
        }
    }

    protected abstract boolean hasData();

    public void showError(String msg) {
        if (hasData()) {
            activity.showToast((CharSequence) msg);
        } else {
            hideRefreshView();
            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            TextView errorTxt = (TextView) errorView.findViewById(R.id.error_loading_text);

            // A null or empty message leaves the layout's own error text in place.
            if (!TextUtils.isEmpty(msg)) {
                errorTxt.setText(msg);
            }

            errorView.setOnClickListener(new ScrollRetryListener(this));
        }
    }

}
