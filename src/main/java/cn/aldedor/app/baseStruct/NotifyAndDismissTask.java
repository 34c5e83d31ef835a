/*
 * Runnable that unregisters the holder from its host and then dismisses and clears its dialog. It
 * does nothing when the dialog is already null.
 */
package cn.aldedor.app.baseStruct;

class NotifyAndDismissTask implements Runnable {

	final DialogUtils.AlertTask holder;

	NotifyAndDismissTask(DialogUtils.AlertTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.dialog != null) {
			holder.host.removeListener(holder);
			// This checks for a window, so a dialog that is not attached is left in place but is
			// still unregistered.
			if (holder.dialog != null && holder.dialog.getWindow() != null) {
				holder.dialog.dismiss();
				holder.dialog = null;
			}
		}
	}
}
