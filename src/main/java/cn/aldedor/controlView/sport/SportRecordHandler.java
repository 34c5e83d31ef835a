/*
 * Delivers calendar replies to SportRecordFragment; an error is shown differently depending on
 * whether a calendar is already on screen.
 */
package cn.aldedor.controlView.sport;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.CalendarData;
import cn.aldedor.net.request.BaseResponseHandler;

/**
 * Handles fetchCalendar results. On success only what 113 is handled, and other codes are
 * ignored.
 */
class SportRecordHandler extends Handler {
	final SportRecordFragment owner;

	SportRecordHandler(SportRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder resultHolder = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		case BaseResponseHandler.ARG_SUCCESS:// 成功
			switch (msg.what) {
			case 113:
				CalendarData data = (CalendarData) resultHolder.body;
				owner.showRecords(data);
				break;
			}
			break;
	
		case BaseResponseHandler.ARG_ERROR_CODE:// 失败
		case BaseResponseHandler.ARG_FAILURE_CODE:
			// With a calendar already shown, the error is only toasted and the grid stays. Before
			// the first load, the whole page becomes an error view whose retry calls loadMonth.
			if (owner.recordData != null) {
				owner.hostActivity.showToast((String) resultHolder.body);
			} else {
				owner.pageLayout.showError(new ReloadCallback(this), (String) resultHolder.body);
			}
			break;
	
		default:
	
		}
	}
}
