package cn.aldedor.controlView.history;

import cn.aldedor.controlView.common.RootViewManager;

/**
 * Retry action for the error view; it passes control back to the editor's loadItem().
 */
class ArcRefreshCallback
        implements RootViewManager.RetryCallback {

    final RecordItemArcFragment editor;

    ArcRefreshCallback(RecordItemArcFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onRetry() {
        editor.loadItem();
    }
}
