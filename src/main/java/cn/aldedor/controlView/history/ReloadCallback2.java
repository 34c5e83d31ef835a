package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry from the load-error screen reruns release on the handler's fragment.
 */
class ReloadCallback2 implements RootViewManager.RetryCallback {
	
	final FragmentHandler owner;
	
	ReloadCallback2(FragmentHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRetry() {
		owner.owner.release();
	}

}
