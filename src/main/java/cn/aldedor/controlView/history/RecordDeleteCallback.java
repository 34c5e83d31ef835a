package cn.aldedor.controlView.history;

import cn.aldedor.moudleData.record.RecordHistoryEntry;
import cn.aldedor.ui.dialog.DeleteDialog;

/**
 * Confirm callback for the delete dialog opened by a long press; it holds the pressed entry and
 * its fragment.
 */
class RecordDeleteCallback
        implements DeleteDialog.ConfirmCallback {

    final RecordHistoryFragment owner;
    final RecordHistoryEntry item;

    RecordDeleteCallback(RecordHistoryFragment owner, RecordHistoryEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onConfirm(boolean checked) {
        // The checked flag is not read here; only a null entry or recordItem stops the delete.
        if (item != null && owner.recordItem != null) {
            // Keys in order: level, id, score, item, ds.
            owner.loader.deleteHistoryRecord(item.level, item.id, item.score,
                    owner.recordItem.itemId, item.time, owner.handler, item);
        }
    }
}
