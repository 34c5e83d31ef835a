/*
 * Recycles each non-null bitmap that ImageLoader's memory cache reports as removed, skipping
 * bitmaps that are already recycled.
 */
package cn.aldedor.net.cache;

import android.graphics.Bitmap;

class RecycleListener implements ReferenceLruCache.RemovalListener<String, Bitmap> {
    final ImageLoader owner;
    
    RecycleListener(ImageLoader loader) {
        owner = loader;
    }

    @Override
    public void onEntryRemoved(String key, final Bitmap value) {
        if (value == null) {
            return;
        }
        if (value.isRecycled()) {
            return;
        }
        value.recycle();
    }
    
}
