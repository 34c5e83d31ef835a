/*
 * Receives HomeRequest replies for the day screen and forwards them to SportDateFragment; every
 * branch ends with completeRefresh, so the refresh state is always cleared.
 */
package cn.aldedor.controlView.sport;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.ItemScoreList;
import cn.aldedor.net.request.BaseResponseHandler;

class SportDateHandler extends Handler {
	final SportDateFragment owner;

	SportDateHandler(SportDateFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder resultHolder = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		case BaseResponseHandler.ARG_SUCCESS:// 成功
			switch (msg.what) {
			// Only what 118 carries an ItemScoreList; other successful replies just end the
			// refresh.
			case 118:
				owner.showDayData((ItemScoreList) resultHolder.body);
				owner.completeRefresh();
				break;
			default:
				owner.completeRefresh();
				break;
			} 
			break;
	
		case BaseResponseHandler.ARG_ERROR_CODE:// 失败
		case BaseResponseHandler.ARG_FAILURE_CODE:
			// On error or failure, the reply body is read as the message text.
			owner.showError((String) resultHolder.body);
			owner.completeRefresh();
			break;
	
		default:
			owner.completeRefresh();
		}
	}
}
