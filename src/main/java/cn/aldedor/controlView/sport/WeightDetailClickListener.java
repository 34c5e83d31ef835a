/*
 * Click handler for the detail link; it only shows a fixed toast through the fragment's host
 * activity.
 */
package cn.aldedor.controlView.sport;

import android.view.View;

class WeightDetailClickListener implements View.OnClickListener {
    final WeightRecordFragment fragment;

    WeightDetailClickListener(WeightRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hostActivity.showToast("体重");
    }
}
