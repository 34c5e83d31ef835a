package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry after a null scale or null items; reruns release to reload.
 */
class RefreshCallback2 implements RootViewManager.RetryCallback {

	final RecordItemFragment2 owner;
	
	RefreshCallback2(RecordItemFragment2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		owner.release();
	}

}
