/*
 * Supplies the wait dialog for HtmlVideoActivity: no title, a fixed message, a task that does
 * nothing, and a cancel listener that stops the activity's WebView load. Each call builds a new
 * listener or task.
 */
package cn.aldedor.controlView.common;

import android.content.DialogInterface;

import cn.aldedor.app.baseStruct.DialogUtils;

class VideoLoadingCallback implements DialogUtils.WaitContent {
	
	final HtmlVideoActivity activity;

	VideoLoadingCallback(HtmlVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle(){
		return null;
	}
	
	@Override
	public DialogInterface.OnCancelListener getCancelListener() {
		return new VideoLoadingCancelListener(this);
	}

	@Override
	public String getMessage() {
		return "正在获取数据...";
	}

	@Override
	public Runnable getTask() {
		return new VideoLoadingRunnable(this);
	}

}
