package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry action for RecordItemFragment's error view; it calls the fragment's loadItem().
 */
class RefreshCallback
        implements RootViewManager.RetryCallback {

    final RecordItemFragment editor;

    RefreshCallback(RecordItemFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onRetry() {
        editor.loadItem();
    }
}
