/*
 * Handles replies for RecordHistoryFragment. Error and failure replies show the body as an error
 * text. A 123 success applies the page, and a 124 success reports a delete. Every path ends in
 * completeRefresh, except a 124 success with a null body.
 */
package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders.RecordUpdatedEvent;
import cn.aldedor.holder.Holders.SpecialRecordUpdatedEvent;
import cn.aldedor.moudleData.record.RecordHistoryEntry;
import cn.aldedor.moudleData.record.RecordPageParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

class ResultHandler
        extends Handler {

    final RecordHistoryFragment owner;

    ResultHandler(RecordHistoryFragment owner) {
        this.owner = owner;
    }

	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder result = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		case BaseResponseHandler.ARG_ERROR_CODE:
		case BaseResponseHandler.ARG_FAILURE_CODE:
			owner.showError((String)result.body);
			break;
		case BaseResponseHandler.ARG_SUCCESS:
			switch (msg.what) {
			// The delete reply carries in result.extra the entry that RecordDeleteCallback passed
			// to the request.
			case 124:
				BaseResponse baseResult = (BaseResponse) result.body;
				if (baseResult != null) {
					owner.hostActivity.showToast(baseResult.msg);
					// A result of "-1" only shows the toast. Anything else removes the deleted
					// entry and posts an update event.
					if ( !TextUtils.equals(baseResult.result, "-1") ) {
						RecordHistoryEntry item = (RecordHistoryEntry) result.extra;
						if (item == null) {
							owner.completeRefresh();
							return;
						}
						// The removed entry leaves the list before listeners are told of the
						// change.
						owner.removeItemNotify(item, false);
						// Items "2" and "7" post SpecialRecordUpdatedEvent; all others post
						// RecordUpdatedEvent.
						if (owner.recordItem != null 
							&& (TextUtils.equals(owner.recordItem.itemId, "2") || 
									TextUtils.equals(owner.recordItem.itemId, "7"))) {
							EventBus.getDefault().post(new SpecialRecordUpdatedEvent());
						} else {
							EventBus.getDefault().post(new RecordUpdatedEvent());
						}
					}
					owner.completeRefresh();
				}
				return;
			case 123:
				RecordPageParser data = (RecordPageParser)result.body;
				owner.applyRecords(data);
				owner.completeRefresh();
				break;
			default:
				owner.completeRefresh();
				break;
			}
			return;
		default:
			break;
		}
		
		owner.completeRefresh();
	}
}
