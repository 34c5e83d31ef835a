/*
 * A listener that RootViewManager.showTitleClose attaches to the title close group; a click
 * finishes the activity without walking back through WebView history.
 */
package cn.aldedor.controlView.common;

import android.view.View;

import cn.aldedor.app.baseActivity.MonitoredActivity;

class TitleCloseListener implements View.OnClickListener {
	final MonitoredActivity activity;
	final RootViewManager owner;

	TitleCloseListener(RootViewManager owner, MonitoredActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
