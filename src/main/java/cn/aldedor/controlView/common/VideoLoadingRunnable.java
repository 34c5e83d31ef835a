/*
 * The task that VideoLoadingCallback hands to the video wait dialog; its run does nothing.
 */
package cn.aldedor.controlView.common;

class VideoLoadingRunnable implements Runnable {
	
	final VideoLoadingCallback callback;

	VideoLoadingRunnable(VideoLoadingCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
	}
	
}
