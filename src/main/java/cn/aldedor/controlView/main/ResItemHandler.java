/*
 * Receives request replies on its looper's thread and saves only a successful reply with what code
 * 120; any failure, error or other code is dropped without notice.
 */
package cn.aldedor.controlView.main;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;
import cn.aldedor.prefs.ResItemStore;
import cn.aldedor.value.DataMap;

/**
 * Stores the sport item catalogue (get_sport_item_resource) that MainlActivity asks for.
 */
class ResItemHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg2 == BaseResponseHandler.ARG_SUCCESS && msg.what == 120) {
			ResItemStore.getInstance().saveResourceItems((DataMap) ((ResultHolder) msg.obj).body);
		}
	}
}
