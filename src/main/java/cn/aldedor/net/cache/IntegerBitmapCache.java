/*
 * A ReferenceLruCache from Integer keys to Bitmaps whose put, get and clear are synchronized on
 * the instance and delegate to the superclass, which limits strong entries to at most 10.
 */
package cn.aldedor.net.cache;

import android.graphics.Bitmap;

/**
 * 以@Link Integer,@Link{@link Bitmap}为键值对的缓存
 * 
 */
public class IntegerBitmapCache extends ReferenceLruCache<Integer,Bitmap> {
	private CacheMaintenance worker;
	
	public IntegerBitmapCache(int size){
		super(size);
		
		purgeQueue();
	}
	
	private void purgeQueue(){
	}
	
	@Override
	public synchronized Bitmap put(Integer key, Bitmap bitmap) {
		return super.put(key, bitmap);
	}
	
	@Override
	public synchronized Bitmap get(Integer key) {
		return super.get(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}
}
