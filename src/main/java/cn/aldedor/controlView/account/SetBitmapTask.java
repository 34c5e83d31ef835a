/*
 * Puts a bitmap into an ImageView. The checks happen when the task runs, so a null or recycled
 * bitmap, or a host activity already cleaned up by then, leaves the view unchanged.
 */
package cn.aldedor.controlView.account;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.aldedor.app.baseFragment.BaseFragment;

class SetBitmapTask implements Runnable {
    final BaseFragment owner;
    final Bitmap bitmap;
    final ImageView imageView;

    SetBitmapTask(BaseFragment fragment, Bitmap bitmap, ImageView imageView) {
        this.owner = fragment;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (this.bitmap != null && !this.bitmap.isRecycled() && !this.owner.hostActivity.isCleanedUp()) {
            this.imageView.setImageBitmap(this.bitmap);
        }
    }
}
