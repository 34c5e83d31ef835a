package cn.aldedor.controlView.common;

import android.content.DialogInterface;

/**
 * Cancelling the wait dialog stops the page load, provided the fragment has a WebView, and lets
 * the dialog's waiter go so the dialog does not come back.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
	
	final LoadingCallback callback;

	LoadingCancelListener(LoadingCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(callback.fragment.webView!=null){
			callback.fragment.webView.stopLoading();
		}
		callback.fragment.loadingWaiter.release();
	}
	
}
