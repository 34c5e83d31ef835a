/*
 * A click listener that RootViewManager.showBack attaches to the title bar's back button; each
 * click finishes the activity given at construction.
 */
package cn.aldedor.controlView.common;

import android.view.View;

import cn.aldedor.app.baseActivity.MonitoredActivity;

class BackClickListener implements View.OnClickListener {
	final MonitoredActivity activity;
	final RootViewManager owner;

	BackClickListener(RootViewManager owner, MonitoredActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
