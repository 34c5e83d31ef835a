/*
 * Handles replies to WeightRecordFragment's chart request. A successful reply with what 112 is
 * stored in weightData; when it is non-null and the chart fragment exists, content is shown and
 * the data is bound to the chart. A failure, whatever its what, shows a toast if data is already
 * displayed, or otherwise an error view whose retry calls loadChart.
 */
package cn.aldedor.controlView.sport;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.ScoreChart;
import cn.aldedor.net.request.BaseResponseHandler;

class WeightRecordHandler extends Handler {
    final WeightRecordFragment fragment;

    WeightRecordHandler(WeightRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResponseHandler.ResultHolder result = (BaseResponseHandler.ResultHolder) msg.obj;

        switch (msg.arg2) {
            case BaseResponseHandler.ARG_SUCCESS:
                switch (msg.what) {
                    case 112:
                        ScoreChart cdata = (ScoreChart) result.body;
                        // Stored even when null, so a null body leaves the loading view up and
                        // later failures go to the error view.
                        fragment.weightData = cdata;
                        if (cdata != null && fragment.chartFragment != null) {
                            fragment.statusView.showContent();
                            fragment.chartFragment.bindData(cdata);
                        }
                        break;
                }
                break;

            case BaseResponseHandler.ARG_ERROR_CODE:
            case BaseResponseHandler.ARG_FAILURE_CODE:

                if (fragment.weightData != null) {
                    fragment.hostActivity.showToast((String) result.body);
                } else {
                    fragment.statusView.showError(new WeightRetryCallback(this), (String) result.body);
                }
                break;
        }

    }
}
