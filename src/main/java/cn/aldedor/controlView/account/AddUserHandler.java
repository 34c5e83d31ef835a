/*
 * Handles bindAssistPhone replies for AddUserFragment. Errors show the body as a toast; a non-null
 * success body shows its msg and, unless result is "-1", returns RESULT_OK and closes the host
 * activity.
 */
package cn.aldedor.controlView.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.request.BaseResponseHandler;

class AddUserHandler extends Handler {
    final AddUserFragment owner;

    AddUserHandler(AddUserFragment addUserFragment) {
        this.owner = addUserFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
        // 997 and 999 carry an error message, 998 carries the parsed result
        switch (msg.arg2) {
            case BaseResponseHandler.ARG_ERROR_CODE:
            case BaseResponseHandler.ARG_FAILURE_CODE:
                this.owner.hostActivity.showToast((String) holder.body);
                return;
            // msg.what is not checked, so any success reply sent to this handler takes this path.
            case BaseResponseHandler.ARG_SUCCESS:
                BaseResponse response = (BaseResponse) holder.body;
                if (response != null) {
                    this.owner.hostActivity.showToast(response.msg);
                    // With result "-1" the screen stays open after the toast and keeps the entered
                    // values.
                    if (!TextUtils.equals(response.result, "-1")) {
                        this.owner.hostActivity.setResult(Activity.RESULT_OK, new Intent());
                        this.owner.hostActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
