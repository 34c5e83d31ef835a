/*
 * Retry callback for the missing-student-id error view: it shows the loading view again and posts
 * a new StudentIdRequestEvent, the same request the fragment posts when it starts without an id.
 */
package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;
import cn.aldedor.holder.Holders.StudentIdRequestEvent;
import de.greenrobot.event.EventBus;

class WeightEmptyListener implements RootViewManager.RetryCallback {
    final WeightRecordFragment fragment;

    WeightEmptyListener(WeightRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.statusView.showLoadingView();
        EventBus.getDefault().post(new StudentIdRequestEvent());
    }
}
