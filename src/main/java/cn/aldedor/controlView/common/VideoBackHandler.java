package cn.aldedor.controlView.common;

import cn.aldedor.app.baseActivity.ActivityHost;

class VideoBackHandler extends ActivityHost.ActivityListenerAdapter {
	final HtmlVideoActivity activity;

	VideoBackHandler(HtmlVideoActivity activity,ActivityHost activity2) {
		super(activity2);
		this.activity = activity;
	}

	@Override
	public void onHostDestroy() {
	}
	
	/**
	 * Consumes back only when exitFullScreenIfShowing returns true; otherwise back is not consumed
	 * here.
	 */
	@Override
	public boolean onBackPressed() {
		return activity.exitFullScreenIfShowing();
	}
	
}
