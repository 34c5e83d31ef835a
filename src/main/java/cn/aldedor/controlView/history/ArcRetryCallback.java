package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry from the detail-load error view runs loadItem() again, which shows loading and requests the
 * detail anew.
 */
class ArcRetryCallback implements RootViewManager.RetryCallback {
    final RecordItemArcHandler handler;

    ArcRetryCallback(RecordItemArcHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.fragment.loadItem();
    }
}
