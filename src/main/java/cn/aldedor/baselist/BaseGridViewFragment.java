/*
 * Adds loading and error state views to an inherited grid fragment. onCreateView places a progress
 * view and an error view ahead of the grid content. showProgress, showError and showEmpty switch
 * between these views, and setItems or clearItems hide both again. When items are already shown,
 * an error only raises a toast, so the content stays visible. Otherwise the error view replaces
 * the grid, and a tap on it calls loadData through GridRetryListener.
 */
package cn.aldedor.baselist;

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

public abstract class BaseGridViewFragment extends BaseGridFragment{

	public final String tag5 = "com.module.baseListFragment.FmBaseGridViewFragment";
	private View progressView, errorView;
	protected MyFragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches the host activity once; showEmpty uses it for the message text and showError uses
		// it for the toast.
		activity=getHostActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater,
				container, savedInstanceState);
		progressView = inflater.inflate(R.layout.baseload_onlyprocess,
				rootView, false);
		errorView = inflater
				.inflate(R.layout.baseload_error, rootView, false);

		// Indexes 0 and 1 put the two state views before the grid content in the root's child
		// order.
		rootView.addView(progressView,0);
		rootView.addView(errorView,1);
		return rootView;
	}
	@Override
	public <T extends ListItem> boolean setItems(ArrayList<T> result) {
		if (super.setItems(result)) {
			hideStateViews();
		}
		// Returns true whatever the inherited call reported; the state views are hidden only when
		// that call accepted the list.
		return true;
	}
	
	public void clearItems() {
		adapter.replaceItems((ArrayList) null);
		hideStateViews();
		
	}

	protected void hideStateViews() {
		errorView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
	}

	public void setBackgroundRes(int res) {
		View parent = (View) getGridView().getParent();
		parent.setBackgroundResource(android.R.color.transparent);

		getGridView().setBackgroundResource(android.R.color.transparent);
		View grandpa = (View) parent.getParent();

		grandpa.setBackgroundResource(android.R.color.transparent);
		((View) grandpa.getParent()).setBackgroundResource(res);
	}

	protected void showProgress() {
		progressView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		hideList();
	}

	protected void showEmpty() {
		if (activity != null) {
			showError(activity.getString(R.string.content_no_content));
		}

	}

	public void showError(String msg) {
		if (hasItems()) {
			activity.showToast((CharSequence) msg);
		} else {
			super.hideList();
			progressView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			TextView errorTxt = (TextView) errorView
					.findViewById(R.id.error_loading_text);

			if (!TextUtils.isEmpty(msg)) {
				errorTxt.setText(msg);
			}

			errorView.setOnClickListener(new GridRetryListener(this));
		}
	}

}
