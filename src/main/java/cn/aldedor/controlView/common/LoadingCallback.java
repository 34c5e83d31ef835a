/*
 * Supplies the wait dialog for WebViewFragment.showLoading: no title, a fixed message, a cancel
 * listener that stops the load and frees the waiter, and a task that does nothing. Each getter
 * call builds a new listener or task.
 */
package cn.aldedor.controlView.common;

import android.content.DialogInterface;

import cn.aldedor.app.baseStruct.DialogUtils;

class LoadingCallback implements DialogUtils.WaitContent {
	
	final WebViewFragment fragment;

	LoadingCallback(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public DialogInterface.OnCancelListener getCancelListener() {
		return new LoadingCancelListener(this);
	}

	@Override
	public String getMessage() {
		return "正在获取数据...";
	}

	@Override
	public Runnable getTask() {
		return new LoadingRunnable(this);
	}

}
