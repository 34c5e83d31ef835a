package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry after a null scale or null items; reruns loadItem to reload.
 */
class TimeRefreshCallback implements RootViewManager.RetryCallback {

	final RecordItemTimeFragment owner;
	
	TimeRefreshCallback(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		owner.loadItem();
	}

}
