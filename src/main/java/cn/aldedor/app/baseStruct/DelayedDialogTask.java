/*
 * Runnable, meant to be posted later, that shows an alert through DialogUtils.buildAndShowAlert
 * with its stored host, content, handler, theme and waiter. It skips the alert entirely once the
 * host is no longer alive.
 */
package cn.aldedor.app.baseStruct;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;

final class DelayedDialogTask implements Runnable {

	final ActivityHost host;
	final DialogUtils.AlertContent alert;
	final Handler handler;
	/**
	 * Passed through unchanged to the dialog builder.
	 */
	final int theme;
	final DialogUtils.DialogWaiter waiter;

	DelayedDialogTask(ActivityHost host, DialogUtils.AlertContent alert, Handler handler,
			int theme, DialogUtils.DialogWaiter waiter) {
		this.host = host;
		this.alert = alert;
		this.handler = handler;
		this.theme = theme;
		this.waiter = waiter;
	}

	@Override
	public void run() {
		// Only show the alert while the host is still usable
		if (host.isAlive()) {
			DialogUtils.buildAndShowAlert(host, alert, handler, theme, waiter);
		}
	}
}
