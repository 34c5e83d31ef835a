/*
 * Runnable that dismisses and clears the holder's progress dialog if it still has a window, and
 * then unregisters the holder from its host.
 */
package cn.aldedor.app.baseStruct;

class DismissAndNotifyTask implements Runnable {

	final DialogUtils.ProgressTask holder;

	DismissAndNotifyTask(DialogUtils.ProgressTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.dialog != null) {
			// Dismissing happens before removeListener here, the reverse of NotifyAndDismissTask.
			if (holder.dialog != null && holder.dialog.getWindow() != null) {
				holder.dialog.dismiss();
				holder.dialog = null;
			}
			holder.host.removeListener(holder);
		}
	}
}
