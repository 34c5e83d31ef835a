/*
 * Receives the fragment's network results and routes them by msg.arg2 for the outcome and by
 * msg.what for the request. Every message first releases the submit's progress waiter, so submit
 * can be pressed again after any response. On failure, the scale load shows an error view with
 * retry and the submit shows the returned text as a toast. On success, the scale goes to bindPanel
 * and the submit shows its message.
 */
package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders.RecordUpdatedEvent;
import cn.aldedor.moudleData.record.RecordItemsParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

/**
 * Handles RecordItemTimeFragment responses: what 121 is the scale load, 116 is the submit.
 */
class TimeResponseHandler extends Handler {
	
	final RecordItemTimeFragment owner;

	TimeResponseHandler(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.pendingRequest != null) {
			owner.pendingRequest.release();
			owner.pendingRequest = null;
		}
		BaseResponseHandler.ResultHolder result = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		case BaseResponseHandler.ARG_ERROR_CODE:
		case BaseResponseHandler.ARG_FAILURE_CODE:
			switch (msg.what) {
			case 121:
				// On failure result.body is cast to String and used as the error text.
				owner.statusView.showError(new TimeRetryCallback(this), (String) result.body);
				break;
			case 116:
				owner.hostActivity.showToast((String)result.body);
				break;
			default:
				break;
			}
			break;
		case BaseResponseHandler.ARG_SUCCESS:
			switch (msg.what) {
			case 121:
				RecordItemsParser data = (RecordItemsParser) result.body;
				owner.bindPanel(data);
				break;
			case 116:
				BaseResponse baseResult = (BaseResponse) result.body;
				if (baseResult != null) {
					owner.hostActivity.showToast(baseResult.msg);
					// Any result other than "-1" counts as saved: a RecordUpdatedEvent is posted
					// on EventBus and the activity closes, while "-1" leaves the user on the
					// screen with the message shown.
					if ( !TextUtils.equals(baseResult.result, "-1") ) {
						EventBus.getDefault().post(new RecordUpdatedEvent());
						owner.hostActivity.finish();
					}
				}
			default:
				break;
			}
		default:
			break;
		}
	}
	
}
