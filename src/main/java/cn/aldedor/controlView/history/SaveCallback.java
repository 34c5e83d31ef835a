package cn.aldedor.controlView.history;

import cn.aldedor.moudleData.record.RecordHistoryEntry;
import cn.aldedor.ui.dialog.DeleteDialog;

/**
 * Confirm callback for the delete dialog opened by a long press; it holds the pressed entry and
 * its fragment.
 */
class SaveCallback
        implements DeleteDialog.ConfirmCallback {

    final RecordHistoryFragment owner;
    final RecordHistoryEntry item;

    SaveCallback(RecordHistoryFragment owner, RecordHistoryEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onConfirm(boolean checked) {
    }
}
