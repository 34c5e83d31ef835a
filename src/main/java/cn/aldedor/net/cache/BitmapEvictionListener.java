/*
 * Frees the native memory of bitmaps that a ReferenceLruCache reports as removed by recycling each
 * one, skipping null and already recycled values.
 */
package cn.aldedor.net.cache;

import android.graphics.Bitmap;

/**
 * Image Cache Eviction listener
 */
class BitmapEvictionListener implements
		ReferenceLruCache.RemovalListener<String, Bitmap> {

    final LocalImageLoader owner;

	BitmapEvictionListener(LocalImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onEntryRemoved(String key, Bitmap oldValue) {
		if (oldValue != null) {
			if (!oldValue.isRecycled())
				oldValue.recycle();
		}
	}

}
