package cn.aldedor.ui.widget.pulltorefresh.library;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The pull-to-refresh web view's default chrome client: at 100 % it ends the refresh and tells
 * the page-complete listener.
 */
class PageProgressClient extends WebChromeClient {
	final PullToRefreshWebView refreshView;

	PageProgressClient(PullToRefreshWebView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			refreshView.onRefreshComplete();
			if (refreshView.pageCompleteListener != null) {
				refreshView.pageCompleteListener.onPageComplete();
			}
		}
	}
}
