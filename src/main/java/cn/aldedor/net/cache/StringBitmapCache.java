/*
 * A ReferenceLruCache from String keys to Bitmaps whose put, get and clear are synchronized on the
 * instance and delegate to the superclass.
 */
package cn.aldedor.net.cache;

import android.graphics.Bitmap;
import android.os.SystemClock;

import cn.aldedor.app.baseStruct.MyApplication;

/**
 * 以@Link String,@Link{@link Bitmap}为键值对的缓存
 * 
 */
public class StringBitmapCache extends ReferenceLruCache<String,Bitmap> {
	private CacheMaintenance worker;
	
	public StringBitmapCache(int size){
		super(size);
	}
	
	private void purgeQueue(){
		// The worker name joins "BitmapCache" with the current thread's CPU time in milliseconds,
		// and the worker is bound to the application instance.
		worker = new CacheMaintenance("BitmapCache" + SystemClock.currentThreadTimeMillis(), MyApplication.getInstance(), true);
	}
	
	@Override
	public synchronized Bitmap put(String key, Bitmap bitmap) {
		return super.put(key, bitmap);
	}
	
	@Override
	public synchronized Bitmap get(String key) {
		return super.get(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}
}
