/*
 * Sets a loaded bitmap on the editor's PanelView when run, skipping null or recycled bitmaps and a
 * host activity that is cleaned up.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;

import cn.aldedor.ui.panel.PanelView;

class BitmapLoadTask implements Runnable {
    final RecordItemFragment editor;

    final Bitmap bitmap;
    final PanelView panel;

    BitmapLoadTask(RecordItemFragment editor, Bitmap bitmap, PanelView panel) {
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
