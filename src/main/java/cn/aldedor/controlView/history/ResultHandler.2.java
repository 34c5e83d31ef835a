package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders.RecordUpdatedEvent;
import cn.aldedor.holder.Holders.SpecialRecordUpdatedEvent;
import cn.aldedor.moudleData.record.RecordEntry;
import cn.aldedor.moudleData.record.RecordPageParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

/**
 * Routes record-history responses to the fragment. msg.arg2 holds the outcome and msg.what the
 * request.
 */
class ResultHandler extends Handler {

	final RecordHistoryFragment owner;

	ResultHandler(RecordHistoryFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder result = (BaseResponseHandler.ResultHolder) msg.obj;
		// 997 and 999 show the body as error text. Any outcome other than 998 ends loading at the
		// bottom.
		switch (msg.arg2) {
		case 997:
		case 999:
			owner.showError((String)result.body);
			break;
		case 998:
			switch (msg.what) {
			case 124:
				BaseResponse baseResult = (BaseResponse) result.body;
				if (baseResult != null) {
					owner.hostActivity.showToast(baseResult.msg);
					// A result of "-1" only shows the toast. Anything else adds the entry and
					// posts an update event.
					if ( !TextUtils.equals(baseResult.result, "-1") ) {
						RecordEntry item = (RecordEntry) result.extra;
						if (item == null) {
							return;
						}
						owner.addRecord(item, false);
						// Items with id "2" or "7" post SpecialRecordUpdatedEvent instead of
						// RecordUpdatedEvent.
						if (owner.currentItem != null 
							&& (TextUtils.equals(owner.currentItem.id, "2") || 
									TextUtils.equals(owner.currentItem.id, "7"))) {
							EventBus.getDefault().post(new SpecialRecordUpdatedEvent());
						} else {
							EventBus.getDefault().post(new RecordUpdatedEvent());
						}
					}
					owner.finishLoading();
				}
				return;
			case 123:
				RecordPageParser data = (RecordPageParser)result.body;
				owner.applyRecords(data);
				owner.finishLoading();
				break;
			default:
				owner.finishLoading();
				break;
			}
			return;
		default:
			break;
		}
		
		owner.finishLoading();
	}
	
}
