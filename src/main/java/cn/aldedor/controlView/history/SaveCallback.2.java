package cn.aldedor.controlView.history;

import cn.aldedor.moudleData.record.RecordEntry;
import cn.aldedor.ui.dialog.ConfirmCallback;

/**
 * Submits the held record's score for the current item when the confirm dialog closes.
 */
class SaveCallback implements ConfirmCallback {

	final RecordEntry record;
	
	final RecordHistoryFragment owner;
	
	SaveCallback(RecordHistoryFragment owner, RecordEntry data) {
		this.owner = owner;
		record = data;
	}
	
	@Override
	public void onConfirm(boolean confirm) {
		// The confirm flag is not read here; only a null record or currentItem stops the submit.
		if (record != null && owner.currentItem != null) {
			owner.loader.submitRecordScore(record.date, record.minutes, record.seconds, 
					owner.currentItem.id, record.avatarUrl, owner.handler, record);
		}
	}
}
