/*
 * Takes the date chosen in the birthday popup and writes it into the record fragment's time view,
 * in the form that chineseDatePattern parses back before submit.
 */
package cn.aldedor.controlView.history;

import cn.aldedor.ui.popup.BirthdayPopup;

class TimeDatePickListener implements BirthdayPopup.DateSelectListener {
	
	final TimeEditorClickListener owner;
	
	TimeDatePickListener(TimeEditorClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSelected(int year, int month, int day) {
		// Month and day are appended unpadded, so 3 and 5 become 3月5日.
		StringBuffer buffer = new StringBuffer();
		buffer.append(year).append("年").append(month).append("月").append(day).append("日");
		owner.owner.timeView.setText(buffer);
	}
}
