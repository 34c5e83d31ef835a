/*
 * Retry action for a failed first calendar load; it reaches the fragment through the handler and
 * reloads the month.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;

class ReloadCallback implements RootViewManager.RetryCallback {

	final SportRecordHandler owner;
	
	ReloadCallback(SportRecordHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onRetry() {
		owner.owner.loadMonth();
	}
}
