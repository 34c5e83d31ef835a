/*
 * An activity listener that WebViewFragment registers in onCreate. A back press counts as handled
 * only when goBackInPage steps back in WebView history, and host destruction needs no work.
 */
package cn.aldedor.controlView.common;

import cn.aldedor.app.baseActivity.ActivityHost;

class BackHandler extends ActivityHost.ActivityListenerAdapter {
	
	final WebViewFragment fragment;

	BackHandler(WebViewFragment fragment,ActivityHost activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public boolean onBackPressed() {
		return fragment.goBackInPage();
	}

	@Override
	public void onHostDestroy() {
	}
	
}
