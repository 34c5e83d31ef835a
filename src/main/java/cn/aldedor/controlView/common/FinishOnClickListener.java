/*
 * Finishes the given activity on any click, whatever view it is attached to; the RootViewManager
 * argument is not kept.
 */
package cn.aldedor.controlView.common;

import android.view.View;

import cn.aldedor.app.baseActivity.MonitoredActivity;

class FinishOnClickListener implements View.OnClickListener {
    final MonitoredActivity activity;

    FinishOnClickListener(RootViewManager rootViewManager, MonitoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
