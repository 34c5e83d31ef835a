/*
 * Takes replies to the home-overview request on the fragment's handler thread and writes them into
 * GrowthFragment. A failure or error shows a toast only when no student has been loaded yet. A
 * successful reply with what 102 stores the student and binds it to the views.
 */
package cn.aldedor.controlView.main;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.StudentInfo;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;

/**
 * Handles fetchHomeOverview replies and writes straight into the fragment's fields.
 */
class GrowthHandler extends Handler {

    private final GrowthFragment fragment;

    GrowthHandler(GrowthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ResultHolder result = (ResultHolder) msg.obj;
        // Cleared on every reply, whether it succeeded or failed, so a later StudentIdRequestEvent can
        // request again.
        fragment.request = null;
        // Failure and error codes are handled the same way. When data is already on screen, it
        // stays there and nothing is shown.
        switch (msg.arg2) {
            case GrowthFragment.RESULT_FAILURE:
            case GrowthFragment.RESULT_ERROR:
                if (fragment.growthData == null) {
                    fragment.postStudentId("");
                    fragment.hostActivity
                            .showToast((String) result.body);
                }
                break;
            case GrowthFragment.RESULT_SUCCESS:
                switch (msg.what) {
                    case 102:
                        StudentInfo data = (StudentInfo) result.body;
                        // studentId is set before bindData so that record fragments created
                        // afterwards get the new id. A null body clears the id, and bindData then
                        // posts an empty one.
                        fragment.studentId = data == null ? null : data.studentId;
                        fragment.growthData = data;
                        fragment.bindData(data);
                        break;
                }
                break;
        }
    }
}
