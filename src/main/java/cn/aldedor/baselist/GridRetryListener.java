/*
 * Click listener for the grid's error view that reloads through the fragment's loadData.
 */
package cn.aldedor.baselist;

import android.view.View;

class GridRetryListener implements View.OnClickListener{
	final BaseGridViewFragment fragment;

	GridRetryListener(BaseGridViewFragment fm){
		fragment=fm;
	}
	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
	
}
