/*
 * Handles bind-student replies for AddSonFragment. Replies with what 103 first release the
 * progress shown by submitAddSon. Errors then become a toast, and a successful body is either
 * shown in an AddUserErrorDialog or acted on according to the fragment's type.
 */
package cn.aldedor.controlView.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.controlView.main.MainlActivity;
import cn.aldedor.moudleData.response.TelResponse;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.ui.dialog.AddUserErrorDialog;
import cn.aldedor.support.UserPrefs;

class AddSonHandler extends Handler {
    final AddSonFragment owner;

    AddSonHandler(AddSonFragment addSonFragment) {
        this.owner = addSonFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
        // Released before the arg2 switch so the progress goes away whether the request failed or
        // succeeded.
        if (msg.what == 103) {
            this.owner.releaseProgress();
        }
        // 997 and 999 carry an error message, 998 carries the parsed result
        switch (msg.arg2) {
            case BaseResponseHandler.ARG_ERROR_CODE:
            case BaseResponseHandler.ARG_FAILURE_CODE:
                this.owner.hostActivity.showToast((String) holder.body);
                return;
            case BaseResponseHandler.ARG_SUCCESS:
                switch (msg.what) {
                    case 103:
                        TelResponse response = (TelResponse) holder.body;
                        // A null body ends here with no message; the progress was already released
                        // above.
                        if (response == null) {
                            return;
                        }
                        // Result "-1" keeps the screen open and shows the dialog with the reply's
                        // msg and tel instead of a toast.
                        if (TextUtils.equals(response.result, "-1")) {
                            new AddUserErrorDialog(this.owner.hostActivity, response.msg, response.tel).show();
                            return;
                        }
                        this.owner.hostActivity.showToast(response.msg);
                        // Type 0 returns RESULT_OK to the caller and closes; type -1 marks the
                        // profile complete, opens MainlActivity and closes; any other type only
                        // shows the toast.
                        if (this.owner.type == 0) {
                            this.owner.hostActivity.setResult(Activity.RESULT_OK, new Intent());
                            this.owner.hostActivity.finish();
                            return;
                        } else if (this.owner.type == -1) {
                            UserPrefs.getInstance().setInfoComplete("success");
                            MainlActivity.start(this.owner.hostActivity);
                            this.owner.hostActivity.finish();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
