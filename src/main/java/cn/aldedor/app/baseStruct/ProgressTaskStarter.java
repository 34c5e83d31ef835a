/*
 * Main-thread task posted by showWaitDialog. It builds an indeterminate progress dialog, replaces
 * the current progress task, and starts the new task on a worker thread. If the host is already
 * gone, it releases the waiter and shows nothing.
 */
package cn.aldedor.app.baseStruct;

import android.app.ProgressDialog;
import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;

final class ProgressTaskStarter implements Runnable {
	final ActivityHost host;
	final DialogUtils.DialogWaiter waiter;
	final DialogUtils.WaitContent content;
	final Handler handler;

	ProgressTaskStarter(ActivityHost activityHost, DialogUtils.DialogWaiter dialogWaiter, DialogUtils.WaitContent waitContent, Handler handler2) {
		this.host = activityHost;
		this.waiter = dialogWaiter;
		this.content = waitContent;
		this.handler = handler2;
	}

	public void run() {
		if (!this.host.isAlive()) {
			// Releasing the waiter lets anyone waiting on it return even though no dialog was
			// shown.
			this.waiter.release();
			return;
		}

		ProgressDialog progress = new ProgressDialog(this.host.getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		progress.setTitle(this.content.getTitle());
		progress.setMessage(this.content.getMessage());
		progress.setIndeterminate(true);
		// The back key can cancel the dialog but a touch outside cannot. The cancel listener may
		// be null.
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.setOnCancelListener(this.content.getCancelListener());
		if (DialogUtils.currentProgressTask != null) {
			// The previous task stops receiving lifecycle callbacks. Its dialog is not dismissed
			// here.
			this.host.removeListener(DialogUtils.currentProgressTask);
			DialogUtils.currentProgressTask = null;
		}
		// The ProgressTask constructor registers it with the host and shows the dialog if the host
		// is alive.
		DialogUtils.currentProgressTask = new DialogUtils.ProgressTask(this.host, this.content.getTask(), progress, this.handler, this.waiter);

		// The worker thread runs the content's task and then blocks on the waiter, keeping the
		// main thread free.
		new Thread(DialogUtils.currentProgressTask).start();
	}
}
