package cn.aldedor.controlView.main;

import android.view.View;

import cn.aldedor.ui.popup.SportSelectPopup;

/**
 * The title bar's guide-video action: opens the sport picker under the tapped view.
 */
class VideoClickListener implements View.OnClickListener {
    final TrainingFragment fragment;

    VideoClickListener(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new SportSelectPopup(fragment.hostActivity).show(v, fragment.listener);
    }
}
