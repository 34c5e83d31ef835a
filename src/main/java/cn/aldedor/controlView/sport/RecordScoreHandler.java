package cn.aldedor.controlView.sport;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.record.PageParser;
import cn.aldedor.net.request.BaseResponseHandler;

class RecordScoreHandler extends Handler {
	final RecordScoreFragment fragment;

	RecordScoreHandler(RecordScoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder resultHolder = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		// failed request: the body holds the message text
		case BaseResponseHandler.ARG_ERROR_CODE:
		case BaseResponseHandler.ARG_FAILURE_CODE:
			// After a page has been shown, a failure only shows a toast and adds the request's
			// direction back to page. Before that, the full error view replaces loading. extra
			// must be an Integer, so every fetchReport call passes an int direction.
			if (fragment.scoreData != null) {
                // undo the page step of the failed request
                final int pageOffset = (Integer) resultHolder.extra;
                fragment.page += pageOffset;
                fragment.hostActivity.showToast((String) resultHolder.body);
            } else {
                fragment.loadingView.showError(
                        new RecordScoreRetryListener(this),
                        (String) resultHolder.body);
            }
			break;
		case BaseResponseHandler.ARG_SUCCESS:
			switch (msg.what) {
			case 115:
				final PageParser data = (PageParser) resultHolder.body;
				// showScoreData ignores a null body.
				fragment.showScoreData(data);
				break;
			}
		}
	}
}
