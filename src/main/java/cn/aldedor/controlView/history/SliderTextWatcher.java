/*
 * Recomputes the arc panel percentage after each edit of scoreEdit, clamping at 0 and 100 rather
 * than extrapolating.
 */
package cn.aldedor.controlView.history;

import android.text.Editable;
import android.text.TextWatcher;

import cn.aldedor.format.NumberUtil;

/**
 * Keeps arcPanel in step with scoreEdit by mapping the typed value onto 0–100 between minScore
 * and maxScore.
 */
class SliderTextWatcher
        implements TextWatcher {

    final RecordItemArcFragment editor;

    SliderTextWatcher(RecordItemArcFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        float value = NumberUtil.parseFloatOrDefault(editor.scoreEdit.getText().toString(), 0.0f);
        if (value <= editor.minScore) {
            editor.arcPanel.setPercent(0.0F);
        } else if (value >= editor.maxScore) {
            editor.arcPanel.setPercent(100.0F);
        } else {
            // For minScore 0, maxScore 50 and a value of 20, the fraction is 0.4, so the arc shows
            // 40. Values at or past either end never reach this division.
            float fraction = (value - editor.minScore) / (editor.maxScore - editor.minScore);
            editor.arcPanel.setPercent(fraction * 100.0F);
        }
    }
}
