/*
 * Keeps a cache folder bounded on disk. trimCache adds up the sizes of files whose absolute path
 * contains CACHE_DIR_MARKER. If that total passes 1000 MB, or free space on the FileCache external
 * path drops below 500 MB, it sorts the folder oldest-first by modification time and deletes about
 * 40% of the files, counted over all of them. deleteExpired removes files whose path lacks the
 * marker and whose modification time is more than seven days old. touch resets a file's
 * modification time, so both passes treat that file as recent.
 */
package cn.aldedor.net.cache;

import android.os.StatFs;
import android.util.Log;

import cn.aldedor.util.FileCache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件系统的清理和控制策略 包括下面几个部分：
 * <ul>
 * <li>
 * 最大不超1G,当缓存大小超过1G或者手机空间少于500M。需要控制缓存大小在1G范围内，清理的策略：当前的文件删除40%比例</li>
 * <li>7天过期策略</li>
 * </ul>
 * 
 */
public class BitmapFileTools {

    private static final int ONE_MB = 1024 * 1024;
    /**最大不超过1G*/
    private static final long MAX_CACHE_SIZE = ONE_MB * 1000;
    /** 500M*/
    private static final long MIN_FREE_SPACE = ONE_MB * 500;
    /** 7天*/
    private static final long EXPIRE_MS = 7 * 24 * 3600 * 1000;
    private static String TAG="BitmapSaveFileTools";

    /**
     * Matched as a substring of each absolute path; it is public and not final, so callers can
     * reassign it.
     */
    public static String CACHE_DIR_MARKER = "/lpty/data/.lpty_cache_temp/";

    
    /**
     * Free bytes are available blocks times block size, read through the older StatFs getters,
     * hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private static long availableBytes() {
        StatFs stat = new StatFs(FileCache.getInstance().getExternalPath());
        // Holding the block count in a long makes the multiplication below run in long arithmetic,
        // so large volumes cannot overflow int.
        long blocks = stat.getAvailableBlocks();
        return blocks * stat.getBlockSize();
    }

    /**
     * Update the file access time.
     * 
     * @param filePath path of the file, can't be null.
     */
    public static void touch(String filePath) {
        File file = new File(filePath);
        // A missing file is left alone; touch never creates one.
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /**
     * 清理/lpty/data最后修改时间最长几天的数据
     * 
     * @param path
     */
    public static void trimCache(String path) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // measured or deleted.
        if (files != null) {
            long len = 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].getAbsolutePath().contains(CACHE_DIR_MARKER)) {
                    len += files[i].length();
                }
            }

            // Either condition alone triggers a trim; availableBytes is only queried when the size
            // test fails.
            if (len > MAX_CACHE_SIZE || MIN_FREE_SPACE > availableBytes()) {
                // For example, 10 files give (int)(4.0 + 1) = 5 and 1 file gives 1; 0 files give
                // 1, which the clamp below lowers to 0.
                int removeFactor = (int) ((0.4 * files.length) + 1);
                if (removeFactor > files.length) {
                    removeFactor = files.length;
                }
                // The sort is ascending by lastModified, so index 0 is the oldest file.
                Arrays.sort(files, new ModifiedTimeComparator());

                Log.i(TAG, "Clear some expiredcache files ");
                for (int i = 0; i < removeFactor; i++) {
                    // removeFactor counts every file, so unmarked files among the oldest lower the
                    // number actually deleted; delete failures are ignored.
                    if (files[i].getAbsolutePath().contains(CACHE_DIR_MARKER)) {
                    	files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 清理/lpty/data 过期数据
     * 
     * @param path
     */
    public static void deleteExpired(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].getAbsolutePath().contains(CACHE_DIR_MARKER)) {
                    // Age is measured against the current time, e.g. a file modified 8 days ago
                    // exceeds EXPIRE_MS of 604,800,000 ms.
                    if (System.currentTimeMillis() - files[i].lastModified() > EXPIRE_MS) {
                        Log.i(TAG, "Clear some expiredcache files ");
                        files[i].delete();
                    }
                }
            }
        }
    }

    static class ModifiedTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareModified((File) obj1, (File) obj2);
        }

        public int compareModified(File file1, File file2) {
            // Explicit comparison gives 1, 0 or -1 without casting a long difference to int.
            return file1.lastModified() > file2.lastModified() ? 1 : file1.lastModified() == file2.lastModified() ? 0 : -1;
        }
    }
}
