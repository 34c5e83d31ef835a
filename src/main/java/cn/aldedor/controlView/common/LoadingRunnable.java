/*
 * The task that LoadingCallback hands to the wait dialog; its run does nothing.
 */
package cn.aldedor.controlView.common;

class LoadingRunnable implements Runnable {
	
	final LoadingCallback callback;

	LoadingRunnable(LoadingCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
	}
	
}
