package cn.aldedor.app.baseActivity;

import android.graphics.Bitmap;

import cn.aldedor.net.cache.ReferenceLruCache;

/**
 * Bitmaps still held when the cache is cleared are recycled; null values and already recycled
 * bitmaps are skipped.
 */
class BitmapRecycler implements ReferenceLruCache.RemovalListener<Long, Bitmap> {

    final MonitoredActivity activity;

    BitmapRecycler(MonitoredActivity activity2) {
        this.activity = activity2;
    }

    @Override // cn.aldedor.net.cache.ReferenceLruCache.RemovalListener
    public void onEntryRemoved(Long resId, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
