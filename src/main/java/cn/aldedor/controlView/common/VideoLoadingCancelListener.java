/*
 * The cancel handler for the video wait dialog. It only stops loading in the activity's WebView,
 * and skips that step when the WebView is null.
 */
package cn.aldedor.controlView.common;

import android.content.DialogInterface;

class VideoLoadingCancelListener implements DialogInterface.OnCancelListener {
	
	final VideoLoadingCallback callback;

	VideoLoadingCancelListener(VideoLoadingCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(callback.activity.webView!=null){
			callback.activity.webView.stopLoading();
		}
	}
	
}
