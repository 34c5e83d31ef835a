/*
 * Retry action for the error page of SportRecordFragment: it switches back to the loading view and
 * posts a request for a student id over the event bus.
 */
package cn.aldedor.controlView.sport;

import de.greenrobot.event.EventBus;
import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders;

class EmptyStateCallback implements RootViewManager.RetryCallback {
	
	final SportRecordFragment owner;
	
	EmptyStateCallback(SportRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRetry() {
		owner.pageLayout.showLoadingView();
		EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
	}

}
