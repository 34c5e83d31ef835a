package cn.aldedor.baselist;

import android.graphics.Bitmap;

import cn.aldedor.net.cache.ReferenceLruCache;

/**
 * Recycles each bitmap still held when the cache is cleared. A view still showing it can no longer
 * draw it afterwards.
 */
class BitmapRecycler implements ReferenceLruCache.RemovalListener<String, Bitmap> {
	final ImageAdapter adapter;

	BitmapRecycler(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onEntryRemoved(String key, Bitmap value) {
		if (value != null && value.isRecycled() == false ) {
			value.recycle();
		}
	}
}
