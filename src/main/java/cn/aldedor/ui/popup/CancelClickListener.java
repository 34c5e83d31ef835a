/*
 * Dismisses the SportSelectPopup it was built with, whichever view was clicked.
 */
package cn.aldedor.ui.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final SportSelectPopup popup;
    CancelClickListener(SportSelectPopup popup){
        this.popup=popup;
    }
    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
