/*
 * Turns previous and next clicks into page steps: previous raises page and loads with -1, next
 * lowers it and loads with 1, so a failed load can undo the step.
 */
package cn.aldedor.controlView.sport;

import android.view.View;

import cn.aldedor.constants.Constants;

class ScorePageClickListener implements View.OnClickListener {
	final RecordScoreFragment fragment;
	ScorePageClickListener(RecordScoreFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// page 1 is the newest; "previous" moves to a higher page number
		if (v.getId() == Constants.idSet.fm10_record_socure_previous) {
			fragment.page++;
			fragment.loadPage(fragment.page,-1);
		} else if (v.getId() == Constants.idSet.fm10_record_socure_next) {
			fragment.page--;
			fragment.loadPage(fragment.page,1);
		}
	}
	
}
