/*
 * Handles a sport chosen in the sport picker by opening its training guide. The guide string is
 * trimmed and, if it is not empty, HtmlVideoActivity starts with it as the URL and the sport's
 * name as the title.
 */
package cn.aldedor.controlView.main;

import android.text.TextUtils;

import cn.aldedor.controlView.common.HtmlVideoActivity;
import cn.aldedor.moudleData.home.ExerciseInfo;
import cn.aldedor.ui.popup.SportSelectPopup;

class VideoCallback implements SportSelectPopup.SportSelectCallback {
    final TrainingFragment fragment;

    VideoCallback(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ExerciseInfo info) {
        // Trimming happens before the empty check, so a guide made only of spaces opens nothing.
        String url = info.trainingGuide.trim();
        if (!TextUtils.isEmpty(url)) {
            HtmlVideoActivity.start(fragment.hostActivity, url, info.name);
        }
    }

    @Override
    public void onDismissed() {

    }

}
