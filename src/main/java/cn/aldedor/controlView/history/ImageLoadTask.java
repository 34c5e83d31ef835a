/*
 * Shows a downloaded bitmap in the ImageView carried by RecordHistoryFragment's image request,
 * unless the bitmap is null or recycled or the host activity is cleaned up.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
    final RecordHistoryFragment owner;

    final Bitmap bitmap;
    final ImageView view;

    ImageLoadTask(RecordHistoryFragment owner, Bitmap bitmap, ImageView view) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public void run() {
        if (bitmap != null && !bitmap.isRecycled() && !owner.hostActivity.isCleanedUp()) {
            view.setImageBitmap(bitmap);
        }
    }
}
