/*
 * Runs the disk-cache cleanup for ImageLoader on its own thread: it trims the shared cache
 * directory and then deletes expired files there.
 */
package cn.aldedor.net.cache;

/**
 * 清除图片缓存的线程（异步）
 * */
class CacheTrimThread extends Thread {
    final ImageLoader owner;
    
    CacheTrimThread(ImageLoader imageLoader) {
        owner = imageLoader;
    }

    @Override
    public void run() {
        BitmapFileTools.trimCache(ImageLoader.cacheDir);
        BitmapFileTools.deleteExpired(ImageLoader.cacheDir); 
    }
}
