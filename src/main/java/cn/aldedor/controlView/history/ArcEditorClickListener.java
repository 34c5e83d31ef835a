/*
 * Handles taps in the arc record editor. The date view opens a date popup, and
 * ArcDatePickedListener writes the picked date back. Reduce and plus step the score text by
 * editor.step within bounds. Submit starts an ArcSubmitTask under a progress dialog. Each step
 * branch reads the current value back from scoreEdit, so typed and stepped values share one
 * source.
 */
package cn.aldedor.controlView.history;

import android.text.TextUtils;
import android.view.View;

import cn.aldedor.constants.Constants;
import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.ui.popup.BirthdayPopup;

class ArcEditorClickListener
        implements View.OnClickListener {

    final RecordItemArcFragment editor;

    ArcEditorClickListener(RecordItemArcFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Constants.idSet.fm10_reocrd_time_view) {
            // dateView holds the date in the Chinese pattern; the popup is given it in the dash
            // pattern.
            BirthdayPopup.show(editor.hostActivity, new ArcDatePickedListener(this),
                    DateUtil.reformatDate(editor.dateView.getText().toString(), DateUtil.chineseDatePattern, DateUtil.dashDatePattern));
        } else if (v.getId() == Constants.idSet.fm10_icon_record_reduce) {
            // Text that does not parse counts as 0, so a blank field steps from 0.
            float current = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
            float next = current - editor.step;
            // The lower bound is minScore times (scaleFactor - 1). With minScore 20 and
            // scaleFactor 2 it is 20, and a step below it is dropped with the text left unchanged.
            if (next < editor.minScore * (editor.scaleFactor - 1.0f)) {
                return;
            }
            editor.scoreEdit.setText(NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(next, NumberUtil.zeroTwoDecimalPattern)));
        } else if (v.getId() == Constants.idSet.fm10_icon_record_plus) {
            float current = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
            float next = current + editor.step;
            // The upper bound is maxScore times scaleFactor. With maxScore 30 and scaleFactor 2,
            // the value can climb to 60.
            if (next > editor.maxScore * editor.scaleFactor) {
                return;
            }
            editor.scoreEdit.setText(NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(next, NumberUtil.zeroTwoDecimalPattern)));
        } else if (v.getId() == Constants.idSet.fm10_record_item_submit) {
            // A non-null dialog means a submit is still running, so repeated taps send nothing.
            if (editor.dialog != null) {
                return;
            }
            String dateText = editor.dateView.getText().toString();
            String scoreText = editor.scoreEdit.getText().toString().trim();
            // With a blank score or no loadingHelper, nothing is submitted and no message is
            // shown.
            if (editor.loadingHelper != null && !TextUtils.isEmpty(scoreText)) {
                editor.dialog = editor.loadingHelper.runWithProgress(new ArcSubmitTask(this, scoreText, dateText), "正在提交数据...");
            }
        }
    }
}
