/*
 * Adds loading and error states on top of BaseListFragment by inserting two extra views into the
 * root. showLoading() shows the loading view and hides the list. showError() falls back to a toast
 * when rows exist and otherwise shows an error view that retries on click. A successful setItems()
 * hides both state views.
 */
package cn.aldedor.pulllist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.linpoo.lpty.R;
import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.data.list.ListItem;

import java.util.ArrayList;

public abstract class LoadStateListFragment extends BaseListFragment {
	public final String className2 = "com.module.baseListFragment.FmBaseListFragment";

	private MyFragmentActivity activity;

	private View loadingView;
	private View errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getHostActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater,
				container, savedInstanceState);

		loadingView = inflater.inflate(R.layout.baseload_onlyprocess, rootView,
				false);

		errorView = inflater.inflate(R.layout.baseload_error, rootView, false);

		// The loading view becomes child 0 and the error view child 1, ahead of the pull list.
		rootView.addView(loadingView, 0);
		rootView.addView(errorView, 1);
		return rootView;
	}

	/**
	 * Returns true even when super.setItems refused the items; the state views are hidden only
	 * when it succeeded.
	 */
	@Override
	public <T extends ListItem> boolean setItems(ArrayList<T> items) {
		if (super.setItems(items)) {
			hideStateViews();
		}

		return true;
	}

	protected void hideStateViews() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Walks three parents up from the list view: the first two get a transparent background and
	 * the third gets colorRes.
	 */
	public void setRootBackground(int colorRes) {
		View rootView = (View) getListView().getParent();
		rootView.setBackgroundResource(android.R.color.transparent);

		getListView().setBackgroundResource(android.R.color.transparent);

		rootView = (View) rootView.getParent();
		rootView.setBackgroundResource(android.R.color.transparent);

		rootView = (View) rootView.getParent();
		rootView.setBackgroundResource(colorRes);
	}

	protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		hideList();
	}

	protected void showNoContent() {
		if (activity != null) {
			showError(activity.getString(R.string.content_no_content));
		}
	}

	/**
	 * The error text is replaced only when non-empty, so otherwise the layout's own text stays.
	 */
	public void showError(String error) {
		if (hasItems()) {
			activity.showToast((CharSequence) error);
		} else {

			super.hideList();
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) errorView
					.findViewById(R.id.error_loading_text);

			if (!TextUtils.isEmpty(error)) {
				textView.setText(error);
			}

			errorView.setOnClickListener(new RetryClickListener(this));
		}
	}
}
