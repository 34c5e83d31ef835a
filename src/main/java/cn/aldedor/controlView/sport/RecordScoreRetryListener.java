/*
 * Retry callback for network errors on the score screen; it reloads the current page with
 * direction 0, so page stays as it is.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;

class RecordScoreRetryListener implements RootViewManager.RetryCallback {
	final RecordScoreHandler handler;
	RecordScoreRetryListener(RecordScoreHandler handler){
		this.handler = handler;
	}
	@Override
	public void onRetry() {
		handler.fragment.loadPage(handler.fragment.page, 0);
	}
	
}
