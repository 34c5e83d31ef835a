/*
 * Retry callback for network errors on the height screen; it calls loadChart again through the
 * handler's fragment.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;

class RecordHeightRetryListener implements RootViewManager.RetryCallback {
	final RecordHeightHandler handler;
	RecordHeightRetryListener(RecordHeightHandler handler){
		this.handler = handler;
	}
	@Override
	public void onRetry() {
		
		handler.fragment.loadChart();
	}
	
}
