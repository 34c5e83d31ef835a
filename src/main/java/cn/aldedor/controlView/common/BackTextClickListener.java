/*
 * A listener that RootViewManager.showBackWithText attaches to the labelled back button; each
 * click finishes the activity passed in.
 */
package cn.aldedor.controlView.common;

import android.view.View;

import cn.aldedor.app.baseActivity.MonitoredActivity;

class BackTextClickListener implements View.OnClickListener {
	final MonitoredActivity activity;
	final RootViewManager owner;

	BackTextClickListener(RootViewManager owner, MonitoredActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
