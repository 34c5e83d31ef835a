/*
 * The height view reports choice 1 and the weight view choice 2, and either click then dismisses
 * the popup. The callback must already be set by show.
 */
package cn.aldedor.ui.popup;

import android.view.View;

import cn.linpoo.lpty.R;

class RecordClickListener implements View.OnClickListener {
	final RecordPopup owner;

	RecordClickListener(RecordPopup record) {
		owner = record;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.fm10_record_height) {
			owner.callback.onSelected(1);
		} else if (v.getId() == R.id.fm10_record_weight) {
			owner.callback.onSelected(2);
		}
		owner.dismiss();
	}
}
