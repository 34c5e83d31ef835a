/*
 * Changes the shared score by the fragment's step on each repeat, telling minus and plus apart by
 * view id, and refreshes the text after each change.
 */
package cn.aldedor.controlView.history;

import android.view.View;

import cn.aldedor.ui.LongClickButton;
import cn.linpoo.lpty.R;

/**
 * Runs repeatedly while a step button is held, with the same limits as TimeEditorClickListener.
 */
class StepButtonListener implements LongClickButton.OnRepeatListener {

	final RecordItemTimeFragment owner;
	
	StepButtonListener(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRepeat(View v) {
		if (v.getId() == R.id.fm10_icon_record_reduce) {
			// Minus stops once the score is at or below half of minScore; with minScore 10 and
			// step 1, a score of 5.5 still drops to 4.5 and then stops.
			if (owner.score <= owner.minScore * (owner.maxFactor - 1.0f)) {
				return;
			}
			owner.score -= owner.step;
			owner.setScoreText(owner.scoreEdit, owner.score);
		} else if (v.getId() == R.id.fm10_icon_record_plus) {
			// Plus stops at or above maxScore * 1.5; with maxScore 100 and step 1, a score of
			// 149.5 still rises to 150.5 and then stops.
			if (owner.score >= owner.maxScore * owner.maxFactor) {
				return;
			}
			owner.score += owner.step;
			owner.setScoreText(owner.scoreEdit, owner.score);
		}
	}
}
