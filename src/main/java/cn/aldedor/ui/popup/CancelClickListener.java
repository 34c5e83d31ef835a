package cn.aldedor.ui.popup;

import android.view.View;

/**
 * Closes the popup without reporting any selection to its callback.
 */
class CancelClickListener implements View.OnClickListener{
    final SportSelectPopup dialog;
    CancelClickListener(SportSelectPopup dlg){
        dialog=dlg;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
