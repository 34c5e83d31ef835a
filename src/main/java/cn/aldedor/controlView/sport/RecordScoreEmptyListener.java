/*
 * Retry callback for missing-id errors on the score screen: it shows loading again and posts a
 * StudentIdRequestEvent, answered in the fragment's onEventMainThread.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;
import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;

class RecordScoreEmptyListener implements RootViewManager.RetryCallback{
	final RecordScoreFragment fragment;
	RecordScoreEmptyListener(RecordScoreFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRetry() {
		fragment.loadingView.showLoadingView();
		EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
	}

	
}
