/*
 * An activity listener for HtmlVideoActivity. The return value of exitFullScreenIfShowing decides
 * whether a back press counts as handled, and host destruction needs no work.
 */
package cn.aldedor.controlView.common;

import cn.aldedor.app.baseActivity.ActivityHost;

class VideoBackHandler extends ActivityHost.ActivityListenerAdapter {
	final HtmlVideoActivity activity;

	VideoBackHandler(HtmlVideoActivity activity,ActivityHost host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void onHostDestroy() {
	}
	
	@Override
	public boolean onBackPressed() {
		return activity.exitFullScreenIfShowing();
	}
	
}
