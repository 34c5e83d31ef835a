/*
 * Runs the arc editor's submit. It stores the score as a float keyed by the item id and the
 * student id. It then calls submitRecord with sex, grade, item id, the score text and the date
 * converted to the dash pattern. The reply goes to the editor's handler.
 */
package cn.aldedor.controlView.history;

import cn.aldedor.format.DateUtil;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.prefs.SettingOtherPrefs;
import cn.aldedor.support.UserPrefs;

/**
 * Saves the score locally, then sends it. remark carries the date text from dateView.
 */
class ArcSubmitTask implements Runnable {

    final ArcEditorClickListener form;
    final String score;
    final String remark;

    ArcSubmitTask(ArcEditorClickListener form, String score, String remark) {
        this.form = form;
        this.score = score;
        this.remark = remark;
    }

    @Override
    public void run() {
        // Unparseable score text is stored as 0, while the raw text is what gets sent.
        SettingOtherPrefs.getInstance().putFloat(form.editor.recordItem.itemId, UserPrefs.getInstance().getStudentId(), NumberUtil.parseFloatOrDefault(score, 0.0f));
        form.editor.netRequest.submitRecord(
                UserPrefs.getInstance().getSex(),
                UserPrefs.getInstance().getGrade(),
                form.editor.recordItem.itemId, score,
                DateUtil.reformatDate(remark, DateUtil.chineseDatePattern, DateUtil.dashDatePattern),
                form.editor.handler, null);
    }
}
