package cn.aldedor.net.cache;

import android.content.Context;

import cn.aldedor.util.FileCache;

/**
 * Clears the disk caches: the image and data cache of ImageLoader, and the temp folder of the
 * request manager.
 */
public class CacheMaintenance {
    final String name;
    final Context context;
    final boolean daemon;

    public CacheMaintenance(String name, Context context, boolean daemon) {
        this.name = name;
        this.context = context;
        this.daemon = daemon;
    }

    public static void clearCache(Context context) {
        if (ImageLoader.cacheDir != null) {
            FileCache.getInstance().deleteRecursive(ImageLoader.cacheDir);
        }
    }

    public static void clearTemp(Context context) {
        FileCache.getInstance().deleteRecursive(FileCache.getInstance().getExternalPath() + "/._cache_temp2/");
    }
}
