/*
 * Routes network results for the assist list back into AssistListFragment on the thread where this
 * handler was created. The message's arg2 and what fields choose which fragment update runs.
 */
package cn.aldedor.controlView.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.moudleData.assistant.AssistantInfo;
import cn.aldedor.moudleData.assistant.AssistantList;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;

/**
 * Delivers fetchAssistList and delete results back to the fragment. arg2 picks success (998) or error
 * (997, 999). what picks the request: 108 carries an AssistantList, and 110 is the delete result.
 */
class AssistHandler extends Handler {
	final AssistListFragment owner;

	AssistHandler(AssistListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultHolder result = (ResultHolder) msg.obj;
		switch (msg.arg2) {
			// 成功
			case BaseResponseHandler.ARG_SUCCESS:
				switch (msg.what) {
					case 108:
						owner.showAssistData((AssistantList) result.body);
						owner.completeRefresh();
						return;

					case 110:
						BaseResponse response = (BaseResponse) result.body;
						// A null body returns here, so neither a toast nor completeRefresh
						// happens.
						if (response != null) {
							owner.hostActivity.showToast(response.msg);
						} else {
							return;
						}

						// Any result other than "-1" counts as a done delete. The AssistantInfo
						// sent as the request's extra is then removed from the list, and a null
						// extra returns before completeRefresh.
						if (!TextUtils.equals(response.result, "-1")) {
							final AssistantInfo assist = (AssistantInfo) result.extra;
							if (assist == null) return;
							owner.removeItemNotify(assist, false);
						}
						owner.completeRefresh();
						return;
				}
				//其余状态
				owner.completeRefresh();
				return;

			// 错误
			case BaseResponseHandler.ARG_ERROR_CODE:
			case BaseResponseHandler.ARG_FAILURE_CODE:
				owner.showError(((String)result.body));
				break;

		}
		// Error and failure results, and any arg2 not matched above, end up here.
		owner.completeRefresh();
	}
}
