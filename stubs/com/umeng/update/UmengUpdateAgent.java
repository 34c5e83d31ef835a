// Stand-in for the Umeng update SDK (not served by any registry): the members the app calls.
// There is no update server here: every check reports that no newer version is out.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
	/** Status the SDK reports when no newer version is out. */
	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** The check answers on the main thread after the caller returns, as the SDK's callback does. */
	private static void check() {
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startInstall(Context context, File file) {
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}
}
