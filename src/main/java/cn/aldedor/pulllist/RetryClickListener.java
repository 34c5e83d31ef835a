/*
 * Retries by calling the fragment's loadData() on any click on the error view it is set on.
 */
package cn.aldedor.pulllist;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final LoadStateListFragment fragment;

	RetryClickListener(LoadStateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
