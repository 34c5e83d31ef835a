/*
 * Closes the given activity on click; the update dialog uses it as its exit button, so leaving the
 * update also leaves the screen.
 */
package cn.aldedor.controlView.main;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final UpdateDialogManager owner;
    final Activity activity;

    FinishClickListener(UpdateDialogManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
