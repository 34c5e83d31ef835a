package cn.aldedor.net.cache;

/**
 * 清除图片缓存的线程（异步）
 * */
class CacheClearThread2 extends Thread {
    final ImageLoader owner;
    
    CacheClearThread2(ImageLoader imageLoader) {
        owner = imageLoader;
    }

    @Override
    public void run() {
        // Reads the static cacheDir, which is set before this thread starts.
        BitmapFileTools.trimCache(ImageLoader.cacheDir);
        BitmapFileTools.deleteExpired(ImageLoader.cacheDir); 
    }
}
