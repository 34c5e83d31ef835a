/*
 * Handles network replies for RecordItemFragment, chosen first by msg.arg2 and then by msg.what.
 * Failure and error replies share one path: what 121 shows the error view with a retry, and what
 * 116 shows a toast. On success, what 121 passes the parsed record to applyRecord. A 116 success
 * shows the server message and, unless the result is "-1", posts a RecordUpdatedEvent and finishes
 * the host activity.
 */
package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;
import cn.aldedor.moudleData.record.RecordItemsParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

class ResponseHandler
        extends Handler {

    final RecordItemFragment editor;

    ResponseHandler(RecordItemFragment editor) {
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is released first for every reply. Clearing editor.dialog lets the
        // submit button, which ignores taps while dialog is set, send again.
        if (editor.dialog != null) {
            editor.dialog.release();
            editor.dialog = null;
        }
        // holder.body is cast per case: a String on failure or error, a RecordItemsParser or
        // BaseResponse on success.
        BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
        switch (msg.arg2) {

            case BaseResponseHandler.ARG_FAILURE_CODE:
                switch (msg.what) {
                    case 121: {
                        String errorMsg = (String) holder.body;
                        // Retrying from the error view calls loadItem on the editor again.
                        editor.statusView.showError(new RetryCallback(this), errorMsg);
                        break;
                    }
                    case 116: {
                        String errorMsg = (String) holder.body;
                        editor.hostActivity.showToast(errorMsg);
                        break;
                    }
                }
                break;
            case BaseResponseHandler.ARG_ERROR_CODE:
                switch (msg.what) {
                    case 121: {
                        String errorMsg = (String) holder.body;
                        editor.statusView.showError(new RetryCallback(this), errorMsg);
                        break;
                    }
                    case 116: {
                        String errorMsg = (String) holder.body;
                        editor.hostActivity.showToast(errorMsg);
                        break;
                    }
                }
                break;
            case BaseResponseHandler.ARG_SUCCESS:
                switch (msg.what) {
                    case 121: {
                        RecordItemsParser page = (RecordItemsParser) holder.body;
                        editor.applyRecord(page);
                        break;
                    }
                    case 116: {
                        BaseResponse resp = (BaseResponse) holder.body;
                        // A null body on a 116 success shows nothing and leaves the screen open.
                        if (resp != null) {
                            editor.hostActivity.showToast(resp.msg);
                            // A result of "-1" only shows the message. Any other result notifies
                            // listeners and closes the editor.
                            if (!TextUtils.equals(resp.result, "-1")) {
                                EventBus.getDefault().post(new Holders.RecordUpdatedEvent());
                                editor.hostActivity.finish();
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }
}
