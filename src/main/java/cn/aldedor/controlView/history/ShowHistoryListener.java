/*
 * Opens the record history list for the fragment's current item when the title bar's right-hand
 * text is tapped.
 */
package cn.aldedor.controlView.history;

import android.view.View;

import cn.aldedor.controlView.common.CommActivity;

class ShowHistoryListener implements android.view.View.OnClickListener {

	final RecordItemTimeFragment owner;
	
	ShowHistoryListener(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		CommActivity.startRecordHistoryList(owner.hostActivity, owner.itemData);
	}

}
