package cn.aldedor.controlView.sport;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry from the failed-fetch view runs the same loadChart() path again.
 */
class WeightRetryCallback implements RootViewManager.RetryCallback {
    final WeightRecordHandler handler;

    WeightRetryCallback(WeightRecordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.fragment.loadChart();
    }
}
