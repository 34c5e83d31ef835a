/*
 * Downloads text data over HTTP through a FixedThreadPool(3) and hands each result back through a
 * MessageCallback. load wraps a request in a LoadTask. Its run either requests the URL directly or
 * first derives a hash-named cache file, and the HttpTask it starts reports to onResult with a
 * LoadParams tag. onResult saves the stream to that file and reads it back as a String, or in
 * direct mode reads the stream into bytes. deliver then sends a reply with what 10 holding the
 * original message and a TaskResult. The constructor also keeps a version-stamped directory in the
 * static versionedDir and deletes the previous version's directory when the stored version code
 * differs.
 */
package cn.aldedor.net.cache;

import android.content.Context;
import android.text.TextUtils;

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
 * 文本数据加载器；
 */
public class DataLoader implements Callback {

    /**
     * 异步加载的线程池
     */
    private TaskQueue executor;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Shared by every DataLoader and computed only while still null; cache file names are appended
     * straight onto it.
     */
    public static String cacheDir;
    public static String versionedDir;

    /**
     * Returns null rather than throwing when context is null, so callers must check the result.
     */
    public static DataLoader create(Context context, int param) {
        return context == null ? null : new DataLoader(context, param);
    }


    private DataLoader(Context context,int param) {

        this.context = context;

        if (cacheDir == null) {
            cacheDir = FileCache.getInstance().getExternalPath() + BitmapFileTools.CACHE_DIR_MARKER;
        }
        // 实际缓存目录包含版本信息
        versionedDir = cacheDir;
        executor = new FixedThreadPool(3);

        // versionedDir was just reset to cacheDir, so each construction appends the version suffix
        // once instead of stacking it onto an earlier value; the stored code lives in a file under
        // the unversioned directory.
        String versionCodePath = versionedDir + "VersonCode/VersonCode";//VersonCode文件下的VersonCode文件
        String oldVersion = FileCache.getInstance().readString(versionCodePath);//读取文件
        // A null or empty read is treated as version 10000, so a first run with any other current
        // code takes the cleanup branch.
        if (TextUtils.isEmpty(oldVersion)) {
            // 旧版本号设置为10000
            oldVersion = "10000";
        }
        String currentVersion = ParamEncoder.getInstance().getVersionCode();//获取当前的版本号

        // Example: stored "12" and current "13" rewrite the file to "13", delete cacheDir + "12/"
        // and end with versionedDir = cacheDir + "13/"; matching codes only append the suffix.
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


    /**
     * Uses type 0 and cache mode; the returned Task is what the caller cancels.
     */
    public final Task load(MessageCallback callback, PadMessage message, String url) {
        // 加载的Task
        LoadTask task = new LoadTask(callback, message, url ,0, false);
        executor.submit(task);
        return task;
    }

    public final Task load(MessageCallback callback, PadMessage message,String url, boolean directUrl) {
        // 加载的Task
        LoadTask task = new LoadTask(callback, message, url ,0, directUrl);
        executor.submit(task);
        return task;
    }


    /**
     * The worker field stays null until startRequest runs, which is why cancel, cleanup and
     * onError check it before delegating.
     */
    class LoadTask extends Task {
        private MessageCallback callback;
        private PadMessage message;
        private HttpTask worker;
        private int type;
        private String url;
        private boolean directUrl;

        LoadTask(MessageCallback cb, PadMessage message, String url,int type, boolean directUrl) {
            callback = cb;
            this.message = message;
            this.url = url;
            this.type = type;
            this.directUrl = directUrl;
        }

        LoadTask(){

        }

        /**
         * 异步线程运行的任务
         */
        @Override
        public void run() {
            // A null or empty URL never reaches HttpTask; the callback gets the code-4 error reply
            // instead.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                if (directUrl && url.startsWith("http://")) {
                    startRequest(url, null);
                } else {
                    // Example: a URL whose hashCode is -42 maps to cacheDir + "-42dtd"; different
                    // URLs with equal hashes share one file.
                    String finalPath = cacheDir + url.hashCode() + "dtd";
                    startRequest(url, finalPath);
                }
            } else {
                deliverError(message, callback);
            }
         }

        /**
         * key is the file the response will be saved to, or null for direct mode; params travel as
         * the request tag and onResult casts them back to LoadParams.
         */
        private void startRequest(String path, String key) {
            RequestData data = new RequestData();

            LoadParams params = new LoadParams();
            params.callback = callback;
            params.message = message;
            params.path = path;
            params.key = key;
            params.type = type;
            params.directUrl = directUrl;
            data.setGetRequest(path, RequestData.MODE_ASYNC, params);

            worker = new HttpTask(DataLoader.this, data, context);
            // run is called directly inside this task's own run rather than submitted to the
            // executor again.
            worker.run();
        }

        /**
         * 取消任务
         */
        @Override
        public void cancel() {//取消任务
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

    /**
     * 异步下载完成，回调函数
     */
    @Override
    public void onResult(TaskResult message, HttpTask task, Object tag) {
        // The cast assumes tag is the LoadParams set in startRequest.
        LoadParams params = (LoadParams) tag;
        MessageCallback callback = params.callback;
        String path = params.path;
        PadMessage original = params.message;
        String cachePath = params.key;

        // Any code other than 3 skips the stream entirely; deliver then receives null data and
        // rewrites the code to 5.
        if (message.code != 3) {
            deliver(path, callback, null, original, message);
            task.cleanup();
            return;
        }

        boolean saveRet = false;
        InputStream in = (InputStream) message.result;

        // directUrl true means nothing is saved, so saveRet stays false and the stream is read into a
        // byte array.
        boolean useMem = params.directUrl;
        if (cachePath == null && !useMem) {
            cachePath = cacheDir + path.hashCode() + "dtd";
        }
        // In file mode the body is saved first and reread from disk as a String, so a failed save
        // delivers null and code 5 even though bytes arrived; in direct mode the callback receives
        // a byte array instead.
        if (!useMem) {
            saveRet = FileCache.getInstance().saveStream(cachePath, in);
        }

        Object target = null;
        if (useMem) {
            // 不保存到文件，直接读取流
            try {//将流读取为字节数组
                // An IOException while reading leaves target null, which deliver reports as code
                // 5.
                target = FileCache.getInstance().readStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (saveRet) {
            target = FileCache.getInstance().readString(cachePath);
        }

        deliver(path, callback, target, original, message);
        task.cleanup();
    }

    private class LoadParams {
        MessageCallback callback;
        PadMessage message;
        String path;
        String key;
        int type;
        private boolean directUrl;
    }

    /**
     * 返回操作结果；
     *
     * @param path
     * @param callback
     * @param obj
     * @param original
     * @param message
     */
    private void deliver(String path, MessageCallback callback, Object obj,
            PadMessage original, TaskResult message) {
        // 操作结果的数据
        if (message == null) {
            // When no TaskResult is given, a new one is made so the callback still receives the
            // path.
            message = new TaskResult();
            message.url = path;
        }
        // The incoming code is overwritten: a null payload becomes 5 and anything else 3, whatever
        // HttpTask reported.
        message.code = (obj == null ? 5 : 3);
        message.result = obj;
        // 操作结果的Message
        PadMessage reply = new PadMessage();
        // what 10 marks a reply built here; getOriginalMessage and getResponse rely on it and on
        // the two-element array order below.
        reply.what = 10;
        reply.obj = new Object[] { original, message };
        // 请求原始的message和操作结果的message回调给客户端
        callback.onMessage(reply);
    }

    /**
     * 返回error信息；
     *
     * @param original
     * @param callback
     */
    private void deliverError(PadMessage original, MessageCallback callback) {
        PadMessage reply = new PadMessage();
        reply.what = 10;
        TaskResult message = new TaskResult();
        // Code 4 with a fixed text result, distinct from the 5 that deliver sets for an empty
        // payload.
        message.code = 4;
        message.result = "参数有错";
        reply.obj = new Object[] { original, message };
        callback.onMessage(reply);
    }

    /**
     * 从PadMessage中提取出原始的操作参数message
     *
     * @param pad
     * @return 原始的操作参数message
     */
    public static PadMessage getOriginalMessage(PadMessage pad) {
        // Any other what value yields null; for what 10 obj is expected to be the two-element
        // array built by deliver or deliverError.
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
        if (pad.what != 10) {
            return null;
        }
        // Index 1 holds the TaskResult, index 0 the caller's original message.
        Object[] array = (Object[]) pad.obj;
        return (TaskResult) array[1];
    }



}
