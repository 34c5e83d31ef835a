/*
 * A click listener that finishes the HtmlVideoActivity it was built with.
 */
package cn.aldedor.controlView.common;

import android.view.View;

class VideoCloseListener implements View.OnClickListener {
	
	final HtmlVideoActivity activity;

	VideoCloseListener(HtmlVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
