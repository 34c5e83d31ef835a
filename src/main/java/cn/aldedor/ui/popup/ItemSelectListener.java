/*
 * Adapter callback for the sport selection popup. A tap hands the ExerciseInfo at that position of
 * the items list to the popup's callback and closes the popup. Long clicks do nothing, and each
 * row gets a new SportItemHolder that belongs to the popup.
 */
package cn.aldedor.ui.popup;

import android.view.View;

import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.ImageAdapter;
import cn.aldedor.moudleData.home.ExerciseInfo;

import java.util.ArrayList;

class ItemSelectListener implements ImageAdapter.AdapterCallback{
    final SportSelectPopup popup;
    final ArrayList items;
    ItemSelectListener(SportSelectPopup popup, ArrayList items){
        this.popup=popup;
        this.items=items;
    }

    @Override
    public void onItemClick(View convertView, View v, int position, long data) {
        // With no callback set, the tap is ignored and the popup stays open.
        if(popup.callback!=null){
            popup.callback.onSelected((ExerciseInfo) items.get(position));
            popup.dismiss();
        }
    }

    @Override
    public void onItemLongClick(View convertView, View v, int position, long data) {

    }

    @Override
    public boolean isThumbnailMode() {
        return false;
    }

    @Override
    public BaseListItemHolder getHolder() {
        return popup.new SportItemHolder();
    }
}
