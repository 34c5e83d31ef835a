/*
 * Runnable that calls the fragment's onDeferredPause hook when it runs.
 */
package cn.aldedor.app.baseFragment;

class DeferredPauseRunnable implements Runnable {
	final BaseFragment fragment;

	DeferredPauseRunnable(BaseFragment fragment2) {
		this.fragment = fragment2;
	}

	public void run() {
		this.fragment.onDeferredPause();
	}
}
