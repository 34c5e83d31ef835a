/*
 * Routes taps on the date row, the minus and plus buttons and the submit button, telling them
 * apart by view id. Single taps use the same step and limits as StepButtonListener. Submit stores
 * and sends the score through TimeSubmitTask under a progress dialog.
 */
package cn.aldedor.controlView.history;

import android.text.TextUtils;
import android.view.View;

import cn.aldedor.format.DateUtil;
import cn.aldedor.ui.popup.BirthdayPopup;
import cn.linpoo.lpty.R;

class TimeEditorClickListener implements View.OnClickListener {
	
	final RecordItemTimeFragment owner;
	
	TimeEditorClickListener(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.fm10_reocrd_time_view) {
			// The shown Chinese-pattern date is converted to the dash pattern as the picker's
			// starting value; TimeDatePickListener receives the chosen date.
			String dateString = owner.timeView.getText().toString();
			BirthdayPopup.show(owner.hostActivity, new TimeDatePickListener(this), 
					DateUtil.reformatDate(dateString, DateUtil.chineseDatePattern, DateUtil.dashDatePattern));
		} else if (v.getId() == R.id.fm10_icon_record_reduce) {
			if (owner.score <= owner.minScore * (owner.maxFactor - 1.0f)) {
				return;
			}
			owner.score -= owner.step;
			owner.setScoreText(owner.scoreEdit, owner.score);
		} else if (v.getId() == R.id.fm10_icon_record_plus) {
			if (owner.score >= owner.maxScore * owner.maxFactor) {
				return;
			}
			owner.score += owner.step;
			owner.setScoreText(owner.scoreEdit, owner.score);
		} else if (v.getId() == R.id.fm10_record_item_submit) {
			// A pending request blocks repeat submits until TimeResponseHandler clears it.
			if (owner.pendingRequest != null) {
				return;
			}
			// The date is captured when submit is tapped, so the task sends the date shown at that
			// moment.
			final String time = owner.timeView.getText().toString();
			// Only a null loadingHelper stops here, since ""+score always has text.
			if (owner.loadingHelper == null || TextUtils.isEmpty("" + owner.score)) {
				return;
			}
			// The returned waiter becomes pendingRequest, and TimeSubmitTask runs while the
			// progress message is shown.
			owner.pendingRequest = owner.loadingHelper.runWithProgress(new TimeSubmitTask(this, time), "\u6b63\u5728\u63d0\u4ea4\u6570\u636e...");
	    }
	}

}
