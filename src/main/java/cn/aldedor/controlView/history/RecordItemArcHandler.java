/*
 * Routes the replies to RecordItemArcFragment's requests: arg2 picks success or failure and what
 * picks the request. On success, a what 116 BaseResponse is shown as a toast and can close the
 * screen, while a what 122 RecordDetailParser goes to applyRecord. On failure, what 116 only shows
 * a toast and what 122 shows the error view with a retry.
 */
package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.holder.Holders.RecordUpdatedEvent;
import de.greenrobot.event.EventBus;
import cn.aldedor.moudleData.record.RecordDetailParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

class RecordItemArcHandler extends Handler {
    final RecordItemArcFragment fragment;

    RecordItemArcHandler(RecordItemArcFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
        // Any waiting dialog is released first, whatever the outcome of the reply.
        if (fragment.dialog != null) {
            fragment.dialog.release();
            fragment.dialog = null;
        }

        switch (msg.arg2) {
            case BaseResponseHandler.ARG_SUCCESS:
                switch (msg.what) {
                    case 116:
                        BaseResponse response = (BaseResponse) holder.body;
                        if (response != null) {
                            fragment.hostActivity.showToast(response.msg);

                            // A result of "-1" keeps the screen open. Any other result, null
                            // included, posts RecordUpdatedEvent and finishes the activity.
                            if (!TextUtils.equals(response.result, "-1")) {
                                EventBus.getDefault().post(new RecordUpdatedEvent());
                                fragment.hostActivity.finish();
                            }
                        }
                        break;

                    case 122:
                        RecordDetailParser record = (RecordDetailParser) holder.body;
                        fragment.applyRecord(record);
                        break;
                }

                break;

            case BaseResponseHandler.ARG_ERROR_CODE:
            case BaseResponseHandler.ARG_FAILURE_CODE:

                switch (msg.what) {
                    case 116:
                        fragment.hostActivity.showToast((String) holder.body);
                        break;

                    case 122:
                        // ArcRetryCallback runs loadItem again, which shows the loading view and
                        // fetches the detail anew.
                        fragment.statusView.showError(new ArcRetryCallback(this), (String) holder.body);
                        break;
                }
                break;
        }
    }
}
