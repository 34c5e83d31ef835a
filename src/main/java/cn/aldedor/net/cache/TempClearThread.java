/*
 * Runs CacheMaintenance.clearTemp with the stored context once start is called.
 */
package cn.aldedor.net.cache;

import android.content.Context;

final class TempClearThread extends Thread {
	final Context context;

	TempClearThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		CacheMaintenance.clearTemp(context);
	}
}
