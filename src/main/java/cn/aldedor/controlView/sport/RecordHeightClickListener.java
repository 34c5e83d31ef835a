/*
 * Shows a fixed toast text through the host activity when the height record's detail view is
 * clicked.
 */
package cn.aldedor.controlView.sport;

import android.view.View;

class RecordHeightClickListener implements View.OnClickListener {
	final RecordHeightFragment fragment;
	RecordHeightClickListener(RecordHeightFragment fragment){
		this.fragment = fragment ;
	}
	@Override
	public void onClick(View v) {
		fragment.hostActivity.showToast("身高");
		
	}
	
}
