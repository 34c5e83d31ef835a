package cn.aldedor.controlView.history;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that RecordHistoryFragment passes to fetchRecordByPage as the target for page results.
 */
class ResultHandler
        extends Handler {

    final RecordHistoryFragment owner;

    ResultHandler(RecordHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
