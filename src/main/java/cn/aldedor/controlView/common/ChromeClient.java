/*
 * A chrome client that WebViewFragment installs only when no title argument was given, so the
 * page's own title replaces the app-name placeholder. Console messages are reported as handled,
 * and progress goes to the default handling.
 */
package cn.aldedor.controlView.common;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChromeClient extends WebChromeClient {
	final WebViewFragment fragment;

	ChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override 
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return true;
	}
			
	@Override 
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// A null or empty title is ignored, so the title bar keeps whatever it showed before.
		if(!TextUtils.isEmpty(title)){
			fragment.title	= title;
			fragment.pageTitle  = title;
			fragment.viewManager.setTitleText(title);
		}
	}
	
	@Override 
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
