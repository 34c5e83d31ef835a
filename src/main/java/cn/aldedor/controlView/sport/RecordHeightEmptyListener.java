/*
 * Retry callback for missing-id errors on the height screen: it shows loading again and posts a
 * StudentIdRequestEvent, which the fragment's onEventMainThread answers.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;
import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;

class RecordHeightEmptyListener implements RootViewManager.RetryCallback{
	final RecordHeightFragment fragment;
	RecordHeightEmptyListener(RecordHeightFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRetry() {
		fragment.loadingView.showLoadingView();
		EventBus.getDefault().post(new Holders.StudentIdRequestEvent());
	}

	
}
