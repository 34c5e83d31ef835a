/*
 * Loads images and raw bytes from local paths, content URIs, a hash-named disk cache or HTTP,
 * using a FixedThreadPool(3) set to LIFO. Each request becomes a BitmapTask whose run tries the
 * disk cache or local file first and, on a miss, starts an HttpTask. onResult then saves the
 * download, decodes it by type, and deliver sends a reply with what 10 holding the original
 * message and a TaskResult. Delivered bitmaps are also put in a memory cache whose RecycleListener
 * recycles bitmaps reported as removed. release shuts the pool and drops the memory cache, after
 * which deliver sends nothing.
 */
package cn.aldedor.net.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import cn.aldedor.util.AppUtils;
import cn.aldedor.util.FileCache;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.net.task.Callback;
import cn.aldedor.net.task.FixedThreadPool;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.net.task.RequestData;
import cn.aldedor.net.task.Task;
import cn.aldedor.net.task.TaskQueue;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 图片加载器；<br>
 * 完成：文件下载、缓存；<br>
 * 内存级别的缓存；
 * */
public class ImageLoader implements Callback {
    /**
     * 异步下载图片的线程池
     * */
    private TaskQueue executor;
    /**
     * 上下文
     * */
    private Context context;               
    /**
     * Android的内存图片缓存
     * */
    private ReferenceLruCache<String, Bitmap> memCache;

    /**
     * These request kinds drive the switch statements in run, onResult and the decode helpers; as
     * final fields with constant initialisers they are legal case labels.
     */
    public final int typeBitmap = 100;
    public final int typeBytes = 200;
    public final int typeScaled = 300;
    /**
     * Set by the first ImageLoader and read by CacheTrimThread; every hash-named cache file is
     * cacheDir + hashCode + "dtd".
     */
    public static String cacheDir;
    /**
     * 是否已释放
     * */
    private boolean released;
    /**
     * Static, so the version suffix from the most recent construction applies to saveToDisk and
     * readText of every instance.
     */
    public static String versionedDir;

    /**
     * Returns null rather than throwing when context is null.
     */
    public static ImageLoader create(Context context, int maxItem) {
        return context == null ? null : new ImageLoader(context, maxItem);
    }

    private ImageLoader(Context context, int maxItem) {

        this.context = context;

        // The stale-cache sweep runs only together with this one-time directory setup, while
        // cacheDir is still null.
        if (cacheDir == null) {
            cacheDir = FileCache.getInstance().getExternalPath() + BitmapFileTools.CACHE_DIR_MARKER;
            clearStaleCache();
        }
        // 实际缓存目录包含版本信息
        versionedDir = cacheDir;
        executor = new FixedThreadPool(3);
        // Starts in LIFO mode; setSerial later passes a caller's flag to the same setting.
        executor.setLifo(true);

        // Created with capacity argument 10; RecycleListener recycles each bitmap the cache
        // reports as removed, so a bitmap a caller received may be recycled once it leaves the
        // cache.
        memCache = new ReferenceLruCache<String, Bitmap>(10);
        memCache.setListener(new RecycleListener(this));
        // Same version handling as DataLoader: versionedDir was reset above so the suffix is added
        // once, and a changed version code deletes the previous version's subdirectory.
        String versionCodePath = versionedDir + "VersonCode/VersonCode";//VersonCode文件下的VersonCode文件
        String oldVersion = FileCache.getInstance().readString(versionCodePath);//读取文件
        if (TextUtils.isEmpty(oldVersion)) {
            // 旧版本号设置为10000
            oldVersion = "10000";
        }
        String currentVersion = ParamEncoder.getInstance().getVersionCode();//获取当前的版本号

        if (TextUtils.equals(currentVersion, oldVersion)) {
            versionedDir += currentVersion + "/";
        }else {
            // 删除versionCodePath文件
            FileCache.getInstance().ensureAbsent(versionCodePath);
            // 保存当前版本
            FileCache.getInstance().saveString(versionCodePath, currentVersion);
            // 删除缓存目录下旧版本数据
            FileCache.getInstance().deleteRecursive(versionedDir + oldVersion + "/");
            
            versionedDir += currentVersion + "/";
        }
    }

    private void clearStaleCache() {
        // On the main thread the sweep moves to a CacheTrimThread so construction does not wait on
        // file I/O; on any other thread it runs inline before the constructor continues.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // 主线程
            new CacheTrimThread(this).start();
        } else {
            BitmapFileTools.trimCache(cacheDir);
            BitmapFileTools.deleteExpired(cacheDir); 
        }
    }

    /**
     * 设置加载队列的模式；
     * 
     * @param flag
     * */
    public void setSerial(boolean flag) {
        // flag is passed unchanged to setLifo; the constructor's default is true.
        executor.setLifo(flag);
    }

    /**
     * 加载图片资源文件；
     * 
     * @param callback
     *            Callback回调对象；
     * @param message
     *            请求参数对象；
     * @param path
     *            资源路径；
     * @return 请求任务对象
     * */
    public final Task load(MessageCallback callback, PadMessage message,
            String path) {
        // 加载的Task
        BitmapTask task = new BitmapTask(callback, message, path ,typeBitmap, false);
        // The returned Task lets the caller cancel; a disk-cache hit is delivered from run without
        // any HTTP request.
        executor.submit(task);
        return task;
    }
    
    /**
     * 加载图片资源文件；
     * 
     * @param callback
     *            Callback回调对象；
     * @param message
     *            请求参数对象；
     * @param path
     *            资源路径；
     * @param directUrl
     *            为true时，http地址不读取也不写入本地缓存文件，每次都重新下载；
     * @return 请求任务对象
     * */
    public final Task load(MessageCallback callback, PadMessage message,
            String path, boolean directUrl) {
        // 加载的Task
        BitmapTask task = new BitmapTask(callback, message, path ,typeBitmap, directUrl);
        executor.submit(task);
        return task;
    }

    /**
     * 加载本地图片，http地址对应本地缓存文件，最大600x600。
     * @param path 图片路径。
     * @return Bitmap 加载的本地图片。
     */
    public Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String finalPath = path;
        if (finalPath.startsWith("http://")) {
            // 网络
            finalPath = cacheDir + path.hashCode() + "dtd";
        }

        Bitmap bm = null;
        try {
           BitmapTask task = new BitmapTask();
           // An empty BitmapTask is used only for its decodeFile helper, on the caller's thread,
           // with the same 600x600 fixed-width settings run uses when no size is set; only
           // Exceptions are caught, so an OutOfMemoryError reaches the caller.
           bm = task.decodeFile(finalPath, true, 600, 600, true);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
    /**
     * 加载图片，并进行缩放，在Message的obj对象中返回Bitmap对象。
     * 
     * @param callback
     * @param message
     * @param address
     *            文件地址
     * @param width
     *            指定的宽度
     * @param height
     *            指定的高度
     */
    public final void loadScaled(MessageCallback callback, PadMessage message,
            String address, int width, int height) {
        // run checks width and height separately: each falls back to 600 when below 10, and
        // fixedWidth is true only when the width is below 10. Example: 200x150 decodes at 200x150
        // with fixedWidth false; 5x300 decodes at 600x300 with fixedWidth true.
        BitmapTask task = new BitmapTask(callback, message, address, typeScaled, false);
        task.setSize(width, height);
        executor.submit(task);
    }

    /**
     * 加载资源文件，在Message的obj对象中返回字节数组。
     * 
     * @param callback
     * @param message
     * @param path
     *            资源路径
     */
    public final void loadBytes(MessageCallback callback, PadMessage message,
            String path) {
        // The delivered object is a byte array, not a Bitmap, so deliver does not put it in the
        // memory cache.
        BitmapTask task = new BitmapTask(callback, message, path, typeBytes, false);
        executor.submit(task);
    }

    /**
     * 
     * @param bm Bitmap对象。
     * @return 返回保存该对象的文件路径。
     */
    public String saveBitmap(Bitmap bm) {
        if (bm == null || bm.isRecycled()) {
            return null;
        }
        // The file name comes from the Bitmap's hashCode, so saving the same object again writes
        // the same file.
        String path = cacheDir + bm.hashCode() + "dtd";

        // A failed save returns null instead of the path.
        boolean res = FileCache.getInstance().saveBitmap(path, bm, 100);
        return res ? path : null;
    }

    /**
     * 把字符串保存到版本缓存目录下。
     * 
     * @param content
     *            要保存的字符串。
     * @param saveToPath
     *            相对文件路径。
     */
    public void saveToDisk(String content, String saveToPath) {
        // saveToPath is relative to versionedDir, so text saved here is deleted when a loader is
        // later constructed with a different version code.
        String filePath = versionedDir + saveToPath;
        // 保存
        boolean res = FileCache.getInstance().saveString(filePath, content);
        if (res) {
            // Touched only after a successful save, the same step onResult applies to downloaded
            // cache files.
            BitmapFileTools.touch(filePath);
        }
    }

    /**
     * 读取保存的字符串。
     * */
    public String readText(String saveToPath) {
        // Reads from the current version's directory only.
        String filePath = versionedDir + saveToPath;
        return FileCache.getInstance().readString(filePath);
    }

    /**
     * Carries request state from startRequest to onResult through the HttpTask tag, so the
     * download is decoded at the type and size the caller asked for.
     */
    private class BitmapParams {
        MessageCallback callback;
        PadMessage message;
        String path;
        int reqWidth;
        int reqHeight;
        String key;
        int type;
        private boolean directUrl;
    }

    /**
     * BitmapTask是异步下载图片的类，在异步执行run方法中，先从本地缓存中读取图片，没有读取到时，
     * 使用startRequest方法请求的网络路径进行下载；<br>
     * run方法支持三种图片类型（ByteArray、Bitmap以及bitmap的缩略图类型），可进行type的切换。
     */
    class BitmapTask extends Task {
        private MessageCallback callback;
        private PadMessage message;
        /**
         * Stays null until startRequest runs; cancel, cleanup and onError check it before
         * delegating.
         */
        private HttpTask worker;
        private int reqWidth;
        private int reqHeight;
        private int type;
        private String url;
        private boolean directUrl;

        BitmapTask(MessageCallback cb, PadMessage msg,String url, int type, boolean directUrl) {
            callback = cb;
            message = msg;
            this.url = url;
            this.type = type;
            this.directUrl = directUrl;
        }

        /**
         * Used only by decodeBitmap to reach decodeFile; every field stays at its default.
         */
        BitmapTask(){
            
        }
        
        /**
         * Called by loadScaled before submission; values below 10 are treated as unset by run and
         * onResult.
         */
        void setSize(int w, int h) {
            reqWidth = w;
            reqHeight = h;
        }

        /**
         * 异步线程运行的任务
         */
        @Override
        public void run() {
            // A null or empty URL gets the code-4 error reply without touching the disk or the
            // network.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                // Direct mode passes a null key, and onResult also skips saving because directUrl is
                // true.
                if (directUrl && url.startsWith("http://")) {
                    startRequest(url, null);
                } else {
                    String finalPath = null;
                    String remoteUrl = null;
                    boolean needRefresh = false;

                    // A URL holding "fasthand/data" and a "#" after its first character is split
                    // into a local file and a fallback download. Example:
                    // "x/fasthand/data/p.png#u" gives finalPath "x/fasthand/data/p.png" and
                    // remoteUrl "u", and a needed download is saved to that local path.
                    if (url.indexOf("fasthand/data") > 0 && url.indexOf("#") > 0) {
                        int index = url.indexOf("#");
                        // 直接使用文件的路径
                        finalPath = url.substring(0, index);
                        remoteUrl = url.substring(index + 1);

                        needRefresh = true;
                    } else if (url.startsWith("http://")) {
                        // For plain http URLs finalPath stays null, so the local-file block is
                        // skipped and a miss goes to startRequest with a null key; onResult then
                        // rebuilds this same hash path.
                        remoteUrl = url;
                        String cachePath = cacheDir + url.hashCode() + "dtd";
                        // 判断磁盘是否有缓存的图片文件
                        switch (type) {
                        case typeBitmap:
                        case typeScaled: {
                            Bitmap bm;
                            try {
                                // A decode exception here counts as a cache miss and falls through
                                // to the download, unlike the local-file block below, which sends
                                // the error reply.
                                bm = decodeFile(cachePath, true,
                                        reqWidth < 10 ? 600 : reqWidth,
                                        reqHeight < 10 ? 600 : reqHeight,
                                        reqWidth < 10 ? true : false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bm = null;
                            }
                            if (bm != null) {
                                // message is null, so deliver builds a TaskResult whose url is
                                // this URL and caches the bitmap in memory under it.
                                deliver(url, callback, bm, message, null);
                                return;
                            }
                            break;
                        }
                        case typeBytes: {
                            byte[] bm_bytes = readBytes(cachePath);
                            if (bm_bytes != null) {
                                deliver(url, callback, bm_bytes, message, null);
                                return;
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    } else {
                        // 本地文件路径
                        finalPath = url;
                    }

                    // Reached for the split fasthand form and for plain local paths or content
                    // URIs; a null bitmap or null bytes fall through to the download check below.
                    if (finalPath != null) {
                        if (needRefresh) {
                            // 更新最后访问时间
                            BitmapFileTools.touch(finalPath);
                        }

                        switch (type) {
                        case typeBitmap:
                        case typeScaled: {
                            Bitmap bm;
                            try {
                                // An exception while decoding ends the task with the error reply
                                // even when a remoteUrl exists, so no download replaces an
                                // unreadable local copy.
                                bm = decodeFile(finalPath, true,
                                        reqWidth < 10 ? 600 : reqWidth,
                                        reqHeight < 10 ? 600 : reqHeight,
                                        reqWidth < 10 ? true : false);
                            } catch (Exception e) {
                                // 未找到文件
                                deliverError(message, callback);
                                return;
                            }
                            if (bm != null) {
                                deliver(url, callback, bm, message, null);
                                return;
                            }
                            break;
                        }
                        case typeBytes: {
                            byte[] bm_bytes = readBytes(finalPath);
                            if (bm_bytes != null) {
                                deliver(url, callback, bm_bytes, message, null);
                                return;
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    }

                    // remoteUrl is null only for plain local paths, which have nothing to
                    // download.
                    if (remoteUrl == null) {
                        // 如果本地文件不存在，则直接返回错误码
                        deliverError(message, callback);
                    } else {
                        // 本地不存在，进行下载并保存
                        startRequest(remoteUrl, finalPath);
                    }
                }
            } else {
                deliverError(message, callback);
            }
         }

        /**
         * key is the file onResult saves the download to: the fasthand local path, or null for
         * plain http URLs and direct mode.
         */
        private void startRequest(String path, String key) {
            RequestData data = new RequestData();

            BitmapParams params = new BitmapParams();
            params.callback = callback;
            params.message = message;
            params.path = path;
            params.key = key;
            params.reqWidth = reqWidth;
            params.reqHeight = reqHeight;
            params.type = type;
            params.directUrl = directUrl;
            data.setGetRequest(path, RequestData.MODE_ASYNC, params);

            worker = new HttpTask(ImageLoader.this, data, context);
            // run is called directly inside this task's own run rather than submitted to the
            // executor again.
            worker.run();
        }

        private Bitmap decodeFile(String path, boolean needReqSize,
                int reqWidth, int reqHeight, boolean fixedWidth) throws Exception, OutOfMemoryError {
                // content URIs are opened through the ContentResolver of the outer loader's
                // context; anything else goes to FileCache.loadBitmap as a file path.
                if(path.startsWith("content://")){
                    return decodeUri(context.getContentResolver(), Uri.parse(path), needReqSize, reqWidth, reqHeight, fixedWidth);
                }else{
                    return FileCache.loadBitmap(path, needReqSize, reqWidth, reqHeight, fixedWidth);
                }
            }
        
        public Bitmap decodeUri(ContentResolver cr, Uri imageUri, boolean needReqSize,
                int reqWidth, int reqHeight,boolean fixedWidth) throws Exception, OutOfMemoryError {
            Bitmap bitmap = null;
            if(null == imageUri){
                return bitmap;
            }

            // With fixedWidth the image is first decoded at full size; an OutOfMemoryError or a
            // null result drops through to the sampled attempts below.
            if (fixedWidth) {
                InputStream full = cr.openInputStream(imageUri);
                try {
                    bitmap = BitmapFactory.decodeStream(full);
                    if (bitmap != null) {
                        return bitmap;
                    }
                } catch(OutOfMemoryError e){
                    e.printStackTrace();
                    bitmap = null;
                } finally {
                    full.close();
                }
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This pass fills only opts.outWidth and outHeight, which decodeSampled needs to
            // choose inSampleSize; each real decode reopens the URI because every pass consumes
            // its stream.
            opts.inJustDecodeBounds = true;
            InputStream bounds = cr.openInputStream(imageUri);
            BitmapFactory.decodeStream(bounds, null, opts);
            bounds.close();
            // 此时opts.outWidth、opts.outHeight为实际图宽高。
            opts.inJustDecodeBounds = false;
            // Fallback order: the requested size, then 384x384 only when needReqSize is false and
            // reqWidth exceeds 380, then 300x300. The callers here all pass needReqSize true, so
            // run's default 600x600 tries full size, then 600x600, then 300x300.
            if (reqWidth > 0) {
                bitmap = decodeSampled(cr, imageUri, opts, reqWidth, reqHeight);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            if (!needReqSize && reqWidth > 0) {
                if (reqWidth > 380) {
                    bitmap = decodeSampled(cr, imageUri, opts, 384, 384);
                }
            }
            if (bitmap == null) {
                // 最后尝试较小的尺寸
                bitmap = decodeSampled(cr, imageUri, opts, 300, 300);
            }

            return bitmap;
        }
        private Bitmap decodeSampled(ContentResolver cr, Uri uri, BitmapFactory.Options opts,
                int reqWidth, int reqHeight) throws Exception {
             Bitmap bitmap = null;
             // opts is shared across attempts, so each call replaces inSampleSize with a value for
             // its own target size, based on the bounds pass.
             opts.inSampleSize = AppUtils
                        .calculateInSampleSize(opts, reqWidth,reqHeight);
                InputStream in = cr.openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, opts);
                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError returns null so decodeUri can try a smaller size;
                    // finally still closes the stream.
                    return bitmap;
                } finally {
                    in.close();
                }
            return bitmap;
        }

        /**
         * 取消任务
         */
        @Override
        public void cancel() {
            // The base cancel runs first, then any HttpTask already created is cancelled too.
            super.cancel();
            // 取消HttpTask
            if (worker != null) {
                worker.cancel();
            }
        }
        /**
         * 任务完成
         */
        @Override
        public void cleanup() {
            if (worker != null) {
                worker.cleanup();
            }
        }
        /**
         * 任务出错
         */
        @Override
        public void onError() {
            if (worker != null) {
                worker.onError();
            }
        }
    }
    
    /**异步下载完成，回调函数
     * 
     */
    @Override
    public void onResult(TaskResult message, HttpTask task, Object tag) {
        // The cast assumes tag is the BitmapParams set in startRequest.
        BitmapParams params = (BitmapParams) tag;
        MessageCallback callback = params.callback;
        String path = params.path;
        PadMessage original = params.message;
        String cachePath = params.key;

        // A code other than 3 skips the stream; deliver gets null data and rewrites the code to 5.
        if (message.code != 3) {
            deliver(path, callback, null, original, message);
            task.cleanup();
            return;
        }

        boolean saveRet = false;
        InputStream in = (InputStream) message.result;
        boolean useMem = params.directUrl;
        // The cache file is the fasthand local path when one was given, otherwise cacheDir +
        // hashCode + "dtd", the same name run checked before downloading.
        if (cachePath == null && !useMem) {
            cachePath = cacheDir + path.hashCode() + "dtd";
        }
        if (!useMem) {
            saveRet = FileCache.getInstance().saveStream(cachePath, in);
        }

        Object target = null;
        // A saved file is touched and decoded from disk at the requested size; bytes requests read
        // the whole file back.
        if (saveRet) {
            BitmapFileTools.touch(cachePath);
            switch (params.type) {
            case typeBitmap:
            case typeScaled: {
                target = FileCache.loadBitmap(cachePath, true,
                        params.reqWidth < 10 ? 600 : params.reqWidth,
                        params.reqHeight < 10 ? 600 : params.reqHeight,
                        params.reqWidth < 10 ? true : false);
                break;
            }
            case typeBytes: {
                target = readBytes(cachePath);
                break;
            }
            default:
                break;
            }
        }
        // Second attempt when nothing was decoded: direct mode and failed saves decode the stream
        // itself, while a saved file is reread as bytes and decoded from memory.
        if (target == null) {
            if (!saveRet) {
                // 不能保存到文件(也没必要)
                target = decodeFromStream(in, params.type, params);
            } else {
                // 尝试读取保存的文件
                target = decodeFromFile(cachePath, params.type, params);
            }
        }

        // deliver also puts a Bitmap result in the memory cache under the request path; the
        // HttpTask's cleanup runs after delivery.
        deliver(path, callback, target, original, message);
        task.cleanup();
    }

    private Object decodeFromFile(String cachePath, int type,
            BitmapParams params) {
        // Every failure, including an OutOfMemoryError or an Exception while reading or decoding,
        // returns null, which deliver reports as code 5.
        if (cachePath == null) {
            return null;
        }
        Object target = null;
        try {
            byte[] bm_bytes = null;
            try {
                bm_bytes = FileCache.getInstance().readBytes(
                        cachePath);
                switch (type) {
                case typeBitmap:
                case typeScaled:
                    target = FileCache.loadBitmap(bm_bytes, true,
                            params.reqWidth < 10 ? 600 : params.reqWidth,
                            params.reqHeight < 10 ? 600 : params.reqHeight,
                            params.reqWidth < 10 ? true : false);
                    break;
                default:
                    // Types other than the two bitmap kinds get the raw file bytes.
                    target = bm_bytes;
                }
            } catch (OutOfMemoryError e) {
                // 内存不足时返回null
            }
        } catch (Exception e) {
            // 读取或解码失败时返回null
        }
        return target;
    }

    private Object decodeFromStream(InputStream in, int type,
            BitmapParams params) {
        // The whole stream is read into memory before decoding; an IOException or OutOfMemoryError
        // while reading, or an Exception while decoding, yields null.
        if (in == null) {
            return null;
        }
        Object target = null;
        try {
            byte[] bm_bytes = FileCache.getInstance().readStream(in);
            switch (type) {
            case typeBitmap:
            case typeScaled:
                try {
                    target = FileCache.loadBitmap(bm_bytes, true,
                            params.reqWidth < 10 ? 600 : params.reqWidth,
                            params.reqHeight < 10 ? 600 : params.reqHeight,
                            params.reqWidth < 10 ? true : false);
                } catch (Exception e) {
                    // 解码失败时返回null
                }
                break;
            default:
                target = bm_bytes;
            }
        } catch (OutOfMemoryError | IOException e) {
            // 读取失败或内存不足时返回null
        }
        return target;
    }

    /**
     * 从PadMessage中提取出原始的操作参数message
     * 
     * @param pad
     * @return 原始的操作参数message
     */
    public static PadMessage getOriginalMessage(PadMessage pad) {
        // Only replies with what 10 carry the two-element array; index 0 is the original message.
        if (pad.what != 10) {
            return null;
        }
        Object[] array = (Object[]) pad.obj;
        return (PadMessage) array[0];
    }

    /**
     * 从PadMessage中提取出操作的结果
     * 
     * @param pad
     * @return 操作结果TaskResult
     */
    public static TaskResult getResponse(PadMessage pad) {
        // Index 1 of the same array holds the TaskResult.
        if (pad.what != 10) {
            return null;
        }
        Object[] array = (Object[]) pad.obj;
        return (TaskResult) array[1];
    }

    /**
     * 图片缓存到内存。
     * 
     * @param key
     *            缓存的key值
     * @param bm
     *            需要缓存的图片
     * */
    public void putMemory(String key, Bitmap bm) {
        // After release memCache is null, so the bitmap is not cached.
        if (memCache != null) {
            memCache.put(key, bm);
        }
    }

    /**
     * 返回操作结果；（如果Loader已经被释放，会放弃返回）
     * 
     * @param path
     * @param callback
     * @param target
     * @param original
     * @param message
     */
    private void deliver(String path, MessageCallback callback, Object target,
            PadMessage original, TaskResult message) {
        // Loader已释放时不再返回
        ReferenceLruCache<String, Bitmap> memCache = this.memCache;
        // The field was copied to a local first, so a release that nulls it between this check and
        // the later uses cannot cause a NullPointerException.
        if (memCache != null) {
            // 操作结果的数据
            if (message == null) {
                message = new TaskResult();
                message.url = path;
            }
            // Only Bitmaps go to the memory cache, keyed by path; byte results are delivered but
            // not cached.
            if (target != null && target instanceof Bitmap) {
                // 缓存
                memCache.put(path, (Bitmap) target);
            }
            // A null target becomes code 5 and any other value 3, overriding whatever code
            // HttpTask set.
            message.code = (target == null ? 5
                    : 3);
            message.result = target;
            // 操作结果的Message
            PadMessage reply = new PadMessage();
            reply.what = 10;
            reply.obj = new Object[] { original, message };
            // 请求原始的message和操作结果的message回调给客户端
            callback.onMessage(reply);
        }
    }

    /**
     * 释放ImageLoader正在使用的任何资源。<br>
     * 任何尝试使用已释放Loader下载图片都不会成功。
     * */
    public void release() {
        // The flag makes release idempotent; memCache is cleared and nulled, so later deliver and
        // putMemory calls do nothing.
        if (!released) {
            released = true;
            if (executor != null) {
                executor.shutdown();
            }
            if (memCache != null) {
                memCache.clear();
                memCache = null;
            }
        }
    }
    public boolean isReleased() {
        return released;
    }

    /**
     * 返回error信息；
     * 
     * @param original
     * @param callback
     */
    private void deliverError(PadMessage original, MessageCallback callback) {
        // Unlike deliver, this does not check memCache, so error replies are still sent after
        // release.
        PadMessage reply = new PadMessage();
        reply.what = 10;
        TaskResult message = new TaskResult();
        message.code = 4;
        message.result = "参数有错";
        reply.obj = new Object[] { original, message };
        callback.onMessage(reply);
    }


    /**
     * 读取字节数组。
     * 
     * @param finalPath
     * @return null表示读取失败。
     */
    private byte[] readBytes(String finalPath) {
        return FileCache.getInstance().readBytes(finalPath);
    }
}
