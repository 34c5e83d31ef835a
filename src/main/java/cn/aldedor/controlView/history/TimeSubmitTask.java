/*
 * Runs under the progress dialog. It first stores the score locally for this item and student,
 * which bindPanel later reads as the starting value, and then submits the score and date, with the
 * result going to TimeResponseHandler.
 */
package cn.aldedor.controlView.history;

import cn.aldedor.format.DateUtil;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.prefs.SettingOtherPrefs;

class TimeSubmitTask implements Runnable {
	
	final TimeEditorClickListener owner;
	final String text;
	
	TimeSubmitTask(TimeEditorClickListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run() {
		SettingOtherPrefs.getInstance().putFloat(owner.owner.itemData.itemId, 
				UserPrefs.getInstance().getStudentId(), owner.owner.score);
		// The score is sent as concatenated float text such as "65.0", and the captured date is
		// converted from the Chinese display pattern to the dash pattern.
		owner.owner.requestSender.submitRecord(UserPrefs.getInstance().getSex(), 
				UserPrefs.getInstance().getGrade(), owner.owner.itemData.itemId, 
				"" + owner.owner.score, 
				DateUtil.reformatDate(text, DateUtil.chineseDatePattern, DateUtil.dashDatePattern), 
				owner.owner.handler, null);
	}
	
}
