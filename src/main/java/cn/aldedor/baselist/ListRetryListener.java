package cn.aldedor.baselist;

import android.view.View;

/**
 * Tapping the list's error view is handed to the fragment's loadData.
 */
class ListRetryListener implements View.OnClickListener{
    final BaseListViewFragment fragment;

    ListRetryListener(BaseListViewFragment fm){
        fragment=fm;
    }
    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
    
}
