package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry from the detail-load error view runs release() again, which shows loading and requests the
 * detail anew.
 */
class RecordItemRetryCallback implements RootViewManager.RetryCallback {
    final RecordItemArcHandler handler;

    RecordItemRetryCallback(RecordItemArcHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.fragment.release();
    }
}
