/*
 * Turns HomeRequest replies into RecordHeightFragment state. A failure shows a toast once a chart
 * exists, and otherwise a full error view whose retry reloads the chart. A successful reply with
 * what 112 stores the ScoreChart and binds it to the chart fragment.
 */
package cn.aldedor.controlView.sport;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.net.request.BaseResponseHandler;

class RecordHeightHandler extends Handler {
	final RecordHeightFragment fragment;

	RecordHeightHandler(RecordHeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		BaseResponseHandler.ResultHolder resultHolder = (BaseResponseHandler.ResultHolder) msg.obj;
		switch (msg.arg2) {
		// failed request: the body holds the message text
		case BaseResponseHandler.ARG_ERROR_CODE:
		case BaseResponseHandler.ARG_FAILURE_CODE:
			if (fragment.chartData != null) {
                fragment.hostActivity.showToast((String) resultHolder.body);
            } else {
            	fragment.loadingView.showError(
                        new RecordHeightRetryListener(this),
                        (String) resultHolder.body);
            }
			break;
		case BaseResponseHandler.ARG_SUCCESS:
			switch (msg.what) {
			case 112:
				final ScoreChart data = (ScoreChart) resultHolder.body;
				// A null body or a chart fragment not yet created leaves the loading view up and
				// chartData unchanged.
				if (data != null && fragment.chartFragment != null) {
					fragment.chartData = data;
					fragment.loadingView.showContent();
					fragment.chartFragment.bindData(fragment.chartData);
				}
				break;
			}
		}
	}
}
