/*
 * A listener that WebViewFragment registers on its pull-to-refresh view after loading starts; the
 * callback takes no action.
 */
package cn.aldedor.controlView.common;

import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshWebView;

class PageCompleteListener implements PullToRefreshWebView.OnPageCompleteListener {
	
	final WebViewFragment fragment;

	PageCompleteListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageComplete() {
	}
}
