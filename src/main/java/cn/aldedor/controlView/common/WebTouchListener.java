/*
 * A touch listener on the fragment's WebView that handles no action and returns false, so the
 * WebView still receives every touch event.
 */
package cn.aldedor.controlView.common;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
	
	final WebViewFragment fragment;

	WebTouchListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		
		}
		return false;
	}
	
}
