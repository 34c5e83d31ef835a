package cn.aldedor.app.baseStruct;

import android.os.Handler;

import cn.aldedor.app.baseActivity.ActivityHost;

final class DelayedDialogTask implements Runnable {

	final ActivityHost host;
	final DialogUtils.AlertContent alert;
	final Handler handler;
	final int time;
	final DialogUtils.DialogWaiter listener;

	DelayedDialogTask(ActivityHost host, DialogUtils.AlertContent alert, Handler handler,
			int time, DialogUtils.DialogWaiter listener) {
		this.host = host;
		this.alert = alert;
		this.handler = handler;
		this.time = time;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Only show the alert while the host is still usable
		if (host.isAlive()) {
			DialogUtils.buildAndShowAlert(host, alert, handler, time, listener);
		}
	}
}
