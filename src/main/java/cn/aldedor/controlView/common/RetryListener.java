/*
 * The retry callback behind the shell's error view. It clears WebClient's error flag, marks a
 * retry, and reloads the fragment's original url in the same WebView.
 */
package cn.aldedor.controlView.common;

class RetryListener implements RootViewManager.RetryCallback {
	
	final WebViewFragment.WebClient client;

	RetryListener(WebViewFragment.WebClient client) {
		this.client = client;
	}

	@Override
	public void onRetry() {
		client.retrying = true;
		client.hasError = false;
		client.fragment.webView.loadUrl(client.fragment.url);
	}
	
}
