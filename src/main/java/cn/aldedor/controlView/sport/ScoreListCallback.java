package cn.aldedor.controlView.sport;

import android.view.View;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;

/**
 * Supplies row holders for the score list. Each call makes a new ScoreItemHolder tied to the
 * fragment. Clicks and long clicks do nothing.
 */
class ScoreListCallback implements ImageAdapter.AdapterCallback {
	final RecordScoreFragment fragment;
	ScoreListCallback(RecordScoreFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public boolean isThumbnailMode() {
        return false;
    }
	@Override
	public BaseListItemHolder getHolder() {
	
		return fragment.new ScoreItemHolder();
	}
	@Override
	public void onItemClick(View parent, View view, int position, long id) {
		
	}
	@Override
	public void onItemLongClick(View parent, View view, int position, long id) {
	}
	

}
