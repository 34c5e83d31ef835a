/*
 * Opens the record picker popup, anchored on the view that was clicked, when the growth page's
 * edit button is clicked. Clicks from any other view id do nothing.
 */
package cn.aldedor.controlView.main;

import android.view.View;

import cn.aldedor.constants.Constants;

class EditClickListener implements View.OnClickListener {

    final GrowthFragment fragment;

    EditClickListener(GrowthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Constants.idSet.fm10_main_growth_edit) {
            fragment.showPicker(v);
        }
    }
}
