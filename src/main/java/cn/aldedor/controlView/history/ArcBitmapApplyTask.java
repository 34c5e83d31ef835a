/*
 * Sets a loaded bitmap on a PanelViewXeight when run, but skips it when the bitmap is null or
 * recycled or the editor's host activity is cleaned up.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;

import cn.aldedor.ui.panel.PanelViewXeight;

class ArcBitmapApplyTask implements Runnable {
    final RecordItemArcFragment editor;

    final Bitmap bitmap;
    final PanelViewXeight panel;

    ArcBitmapApplyTask(RecordItemArcFragment editor, Bitmap bitmap, PanelViewXeight panel) {
        this.editor = editor;
        this.bitmap = bitmap;
        this.panel = panel;
    }

    @Override
    public void run() {
        if (bitmap != null && !bitmap.isRecycled() && !editor.hostActivity.isCleanedUp()) {
            panel.setImageBitmap(bitmap);
        }
    }
}
