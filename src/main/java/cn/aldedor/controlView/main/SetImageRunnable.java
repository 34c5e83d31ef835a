/*
 * Sets a loaded avatar bitmap on its view on the UI thread, skipping it when the bitmap is null or
 * recycled or the host activity is already cleaned up.
 */
package cn.aldedor.controlView.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetImageRunnable implements Runnable {
    final MeFragment fragment;
    final Bitmap bitmap;
    final ImageView view;

    SetImageRunnable(MeFragment fragment, Bitmap bitmap, ImageView view) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.view = view;
    }


    @Override
    public void run() {
        if (bitmap != null && !bitmap.isRecycled() && !fragment.hostActivity.isCleanedUp())
            view.setImageBitmap(bitmap);
    }
}
