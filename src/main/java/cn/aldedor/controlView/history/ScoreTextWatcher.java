/*
 * Keeps the panel's fill in step with the score whenever the score text changes; it reads the
 * fragment's score field rather than the edited text, and only afterTextChanged does any work.
 */
package cn.aldedor.controlView.history;

import android.text.Editable;
import android.text.TextWatcher;

class ScoreTextWatcher implements TextWatcher {
	
	final RecordItemTimeFragment owner;

	ScoreTextWatcher(RecordItemTimeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// maps the current score onto the panel's 0..100 percent range
		if (owner.score <= owner.minScore) {
			owner.scorePanel.setPercent(0.0f);
		} else if (owner.score >= owner.maxScore) {
			owner.scorePanel.setPercent(100.0f);
		} else {
			// With minScore 10, maxScore 60 and score 35, percent is (35 - 10) / 50 = 0.5, shown
			// as 50.
			float percent = (owner.score - owner.minScore) / (owner.maxScore - owner.minScore);
			percent *= 100.0f;
			owner.scorePanel.setPercent(percent);
		}
	}

}
