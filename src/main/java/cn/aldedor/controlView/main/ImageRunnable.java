/*
 * Applies a loaded bitmap to an ImageView on the UI thread. When the task runs, it checks again
 * that the bitmap is not recycled and the host activity is not cleaned up, because either can
 * change after posting.
 */
package cn.aldedor.controlView.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageRunnable implements Runnable {
    final GrowthFragment fragment;
    final Bitmap bitmap;
    final ImageView imageView;

    ImageRunnable(GrowthFragment fragment, Bitmap bitmap, ImageView imageView) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (bitmap != null
                && !bitmap.isRecycled()
                && !fragment.hostActivity
                .isCleanedUp()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
