/*
 * Writes the picked date into the editor's dateView as year 年 month 月 day 日, with unpadded
 * numbers. This is the pattern EditorClickListener converts back for the popup.
 */
package cn.aldedor.controlView.history;

import cn.aldedor.ui.popup.BirthdayPopup;

class DatePickedListener
        implements BirthdayPopup.DateSelectListener {

    final EditorClickListener form;

    DatePickedListener(EditorClickListener form) {
        this.form = form;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("年").append(month).append("月").append(day).append("日");
        form.editor.dateView.setText(sb);
    }

}
