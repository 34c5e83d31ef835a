package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry from the load-error screen reruns loadItem on the handler's fragment.
 */
class TimeRetryCallback implements RootViewManager.RetryCallback {
	
	final TimeResponseHandler owner;
	
	TimeRetryCallback(TimeResponseHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		owner.owner.loadItem();
	}

}
