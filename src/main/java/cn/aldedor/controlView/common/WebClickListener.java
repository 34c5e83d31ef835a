/*
 * A click listener set on the fragment's WebView; clicks take no action here.
 */
package cn.aldedor.controlView.common;

import android.view.View;

class WebClickListener implements View.OnClickListener {
	
	final WebViewFragment fragment;

	WebClickListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
