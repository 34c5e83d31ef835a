package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Attached to the error view in the 121 branches; retry calls the fragment's loadItem().
 */
class RetryCallback
        implements RootViewManager.RetryCallback {

    final ResponseHandler handler;

    RetryCallback(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.editor.loadItem();
    }
}
