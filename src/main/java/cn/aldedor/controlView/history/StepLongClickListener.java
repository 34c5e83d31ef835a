package cn.aldedor.controlView.history;

import android.view.View;

import cn.aldedor.constants.Constants;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.ui.LongClickButton;

/**
 * Repeats the single-tap step of ArcEditorClickListener while reduce or plus is held.
 */
class StepLongClickListener
        implements LongClickButton.OnRepeatListener {

    final RecordItemArcFragment editor;

    StepLongClickListener(RecordItemArcFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onRepeat(View view) {
        if (view.getId() == Constants.idSet.fm10_icon_record_reduce) {
            // Empty or unparseable text steps from 0.
            float current = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
            float next = current - editor.step;
            // The lower bound is minScore * (scaleFactor - 1). With minScore 10 and
            // scaleFactor 1.5 the value can go down to 5. A step past it is dropped and the text
            // is left as is.
            if (next < editor.minScore * (editor.scaleFactor - 1.0f)) {
                return;
            }
            editor.scoreEdit.setText(NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(next, NumberUtil.zeroTwoDecimalPattern)));
        } else if (view.getId() == Constants.idSet.fm10_icon_record_plus) {
            float current = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
            float next = current + editor.step;
            // The upper bound is maxScore * scaleFactor; a step over it is dropped.
            if (next > editor.maxScore * editor.scaleFactor) {
                return;
            }
            editor.scoreEdit.setText(NumberUtil.trimTrailingZeros(NumberUtil.formatFloat(next, NumberUtil.zeroTwoDecimalPattern)));
        }
    }
}
