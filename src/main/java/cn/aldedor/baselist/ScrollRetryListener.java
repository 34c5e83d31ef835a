/*
 * Click listener for the scroll fragment's error view; a tap reruns loadData.
 */
package cn.aldedor.baselist;

import android.view.View;

class ScrollRetryListener implements View.OnClickListener{
	final BaseScrollViewFragment fragment;

	ScrollRetryListener(BaseScrollViewFragment fm){
		fragment=fm;
	}
	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
	
}
