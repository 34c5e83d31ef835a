package cn.aldedor.ui.widget.loading;

import android.content.DialogInterface;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.app.baseStruct.DialogUtils;

/**
 * Runs a task off the UI thread behind the host's wait dialog (DialogUtils.showWaitDialog).
 */
public class LoadingHelper {

	private final ActivityHost host;

	private LoadingHelper(ActivityHost host) {
		this.host = host;
	}

	public static LoadingHelper create(ActivityHost host) {
		return new LoadingHelper(host);
	}

	/**
	 * Shows the dialog with message while task runs; the returned waiter is released by the
	 * caller when the dialog may close.
	 */
	public DialogUtils.DialogWaiter runWithProgress(Runnable task, String message) {
		return DialogUtils.showWaitDialog(host, new TaskContent(task, message));
	}

	private static class TaskContent implements DialogUtils.WaitContent {
		private final Runnable task;
		private final String message;

		TaskContent(Runnable task, String message) {
			this.task = task;
			this.message = message;
		}

		@Override
		public DialogInterface.OnCancelListener getCancelListener() {
			return null;
		}

		@Override
		public String getMessage() {
			return message;
		}

		@Override
		public Runnable getTask() {
			return task;
		}

		@Override
		public String getTitle() {
			return null;
		}
	}
}
