package cn.aldedor.controlView.history;

import android.view.View;

import cn.aldedor.constants.Constants;
import cn.aldedor.format.NumberUtil;
import cn.aldedor.ui.LongClickButton;

/**
 * Repeats the single-tap step of EditorClickListener while reduce or plus is held. Each step is
 * the fragment's step.
 */
class StepRepeatListener
        implements LongClickButton.OnRepeatListener {

    final RecordItemFragment editor;

    StepRepeatListener(RecordItemFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onRepeat(View view) {
        if (view.getId() == Constants.idSet.fm10_icon_record_reduce) {
            float current = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
            float next = current - editor.step;
            // A negative minScore uses scaleFactor + 1. With scaleFactor 1.5, minScore -10
            // gives a bound of -25 and minScore 10 gives 5.
            if (editor.minScore < 0.0f) {
                if (next < editor.minScore * (editor.scaleFactor + 1.0f)) {
                    return;
                }
            } else if (next < editor.minScore * (editor.scaleFactor - 1.0f)) {
                return;
            }
            // A step past the bound is dropped above, so the text only changes on an allowed step.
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
