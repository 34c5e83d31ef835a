/*
 * Routes training-list replies to TrainingFragment. Errors show the message only when no list has
 * been loaded yet, successes with what 114 go to showTrainingData, and other success codes are
 * ignored.
 */
package cn.aldedor.controlView.training;

import android.os.Handler;
import android.os.Message;

import cn.aldedor.moudleData.home.ItemUsageList;
import cn.aldedor.net.request.BaseResponseHandler;

class TrainingHandler extends Handler {
    final TrainingFragment owner;

    TrainingHandler(TrainingFragment trainingFragment) {
        this.owner = trainingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResponseHandler.ResultHolder holder = (BaseResponseHandler.ResultHolder) msg.obj;
        // 997 and 999 carry an error message, 998 carries the parsed result
        switch (msg.arg2) {
            case BaseResponseHandler.ARG_ERROR_CODE:
            case BaseResponseHandler.ARG_FAILURE_CODE:
                if (this.owner.trainingList == null) {
                    this.owner.showError((String) holder.body);
                }
                break;
            case BaseResponseHandler.ARG_SUCCESS:
                switch (msg.what) {
                    case 114:
                        this.owner.showTrainingData((ItemUsageList) holder.body);
                        break;
                }
        }
        // Runs for every message, handled or not, so the refresh always ends.
        this.owner.completeRefresh();
    }
}
