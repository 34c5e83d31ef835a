/*
 * Opens the login screen and finishes the host activity, so Back from login does not lead back to
 * the guide.
 */
package cn.aldedor.controlView.welcome;

import android.view.View;

import cn.aldedor.controlView.Login.LoginActivity;

/**
 * Leaves the guide for the login screen.
 */
class GuideStartListener implements View.OnClickListener {
	final GuideFragment fragment;

	GuideStartListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.start(fragment.hostActivity, false);
		fragment.hostActivity.finish();
	}
}
