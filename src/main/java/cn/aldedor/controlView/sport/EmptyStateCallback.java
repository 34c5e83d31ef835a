package cn.aldedor.controlView.sport;

import cn.aldedor.bus.core.EventBusHelper;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders;

/**
 * Retry when no student is known: shows loading again and re-posts StudentRequestEvent, as
 * onActivityCreated does.
 */
class EmptyStateCallback implements RootViewManager.RetryCallback {
	
	final SportRecordFragment owner;
	
	EmptyStateCallback(SportRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRetry() {
		owner.pageLayout.showLoadingView();
		EventBusHelper.getInstance().post(new Holders.StudentRequestEvent());
	}

}
