package cn.aldedor.net.request2;

import android.content.Context;
import android.graphics.Bitmap;

import cn.linpoo.lpty.R;
import cn.aldedor.util.Decompressor;
import cn.aldedor.util.FileCache;
import cn.aldedor.value.ValueSerializer;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.task.Callback;
import cn.aldedor.net.task.HttpTask;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.net.task.MultipartBody;
import cn.aldedor.net.task.RequestData;
import cn.aldedor.net.task.TaskManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Http Request Manager
 *
 */
public class HttpRequestManager implements Callback {
    
    /**
     * A tag's what holds a queue code (a multiple of ten) plus one of these flags in the ones
     * digit, and onResult splits it back apart, so a flag must stay below 10. For example, 31
     * means the tertiary queue with FLAG_SHUTDOWN, and that queue is shut down after its first result
     * is delivered. CODE_TEXT has the same value, 10, as CODE_PRIMARY, and what only means
     * CODE_TEXT after onResult has rewritten it.
     */
    private static final int FLAG_SHUTDOWN = 0x1;
    private static final int FLAG_NONE = 0x0;

    // What: message delivered to the callback
    private static final int CODE_TEXT = 10;
    
    // What: type: primary queue
    private static final int CODE_PRIMARY = 10;
    
    // What: type: secondary queue
    private static final int CODE_SECONDARY = 20;

    // What: type: tertiary queue
    private static final int CODE_TERTIARY = 30;

    // Arg1 of every request tag
    private static final int CODE_ACK = 10;
    
    // What: requests on the secondary queue
    private static final int CODE_RETRY = 20;

    private TaskManager primaryQueue;
    
    private TaskManager secondaryQueue;

    private TaskManager tertiaryQueue;
    
    /**
     * Holds only the most recent task sent to the primary queue.
     */
    private HttpTask lastRequest;
    
    private ArrayList<HttpTask> pendingRequests;

    private Context context;

    private String errorText;

    private String noNetworkText;
    
    private String cacheDir;
    
    private boolean released;

    /**
     * The cache directory is wiped here and again in release, so nothing written there outlives
     * one manager.
     */
    public HttpRequestManager(Context context) {

        this.context = context;

        errorText = context.getResources().getString(R.string.net_err_str);
        this.noNetworkText = context.getResources().getString(R.string.net_no_open_str);

        FileCache fc = FileCache.getInstance();
        this.cacheDir = FileCache.getInstance().getExternalPath() + "/._cache_temp2/";

        // clean directory
        fc.deleteRecursive(cacheDir);
    }

    /**
     * Send request
     * 
     * @param url
     *              The url of the request
     * @param callback
     *              The callback
     * @param data
     *              The body of the request
     * @param tag
     *              The tag of the request
     * @return
     *              The task associated with this request
     */
    public HttpTask sendWithData(String url,
                                 MessageCallback callback,
                                 byte[] data, 
                                 PadMessage tag) {
        
        return sendWithDataInternal(url, callback, data, tag, false);
    }
    
    /**
     * Send request, the primary queue is shut down once the result was delivered
     * 
     * @param url
     *              The url of the request
     * @param callback
     *              The callback
     * @param data
     *              The body of the request
     * @param tag
     *              The tag of the request
     * @return
     *              The task associated with this request
     */
    public HttpTask sendWithDataOnce(String url, 
                                         MessageCallback callback,
                                         byte[] data,
                                         PadMessage tag) {
        
        return sendWithDataInternal(url, callback, data, tag, true);
    }
    
    /**
     * Returns null without queuing anything when callback or data is null. The primary queue is
     * created on first use with two workers. When shutdownAfter is set, the tag carries FLAG_SHUTDOWN, so the
     * primary queue is shut down after the first successful result.
     */
    private HttpTask sendWithDataInternal(String url,
                                            MessageCallback callback,
                                            byte[] data, 
                                            PadMessage tag, 
                                            boolean shutdownAfter) {

        if(callback == null || data == null) {
            return null;
        }
        
        RequestData request = new RequestData();

        // Put actual tag in new tag
        PadMessage newTag = new PadMessage();
        
        int what = 0;

        if(shutdownAfter) {
            what = CODE_PRIMARY + FLAG_SHUTDOWN;
        } else {
            what = CODE_PRIMARY + FLAG_NONE;
        }
        
        newTag.what = what;
        newTag.arg1 = CODE_ACK;
        // Index 0 keeps the caller's tag and index 1 the callback. onResult later puts the
        // TaskResult into index 1, which is where unwrapMessage and unwrapResponse look.
        newTag.obj = new Object[]{tag,callback};
        
        request.setPostRequest(url, data, RequestData.MODE_SYNC, newTag);

        if(primaryQueue == null) {
            primaryQueue = TaskManager.createWithPoolSize(context, 2);
        }
        
        lastRequest = primaryQueue.newTask(this, request);

        return lastRequest;
    }

    /**
     * Send request with queue priority
     * @param url
     *              The url of the request
     * @param callback
     *              The callback
     * @param data
     *              The body of the request
     * @param tag
     *              The tag of the request
     * @return
     *              The task associated with this request
     */
    public HttpTask sendQueued(String url,
                                 MessageCallback callback,
                                 byte[] data, 
                                 PadMessage tag) {
        
        if(callback == null || data == null) {
            return null;
        }
        
        if(pendingRequests == null) {
            pendingRequests = new ArrayList<HttpTask>();
        }

        RequestData request = new RequestData();

        // Put actual tag in new tag
        PadMessage newTag = new PadMessage();
        
        // CODE_RETRY equals CODE_SECONDARY with no flag, so a result from here never shuts the
        // secondary queue down.
        newTag.what = CODE_RETRY;
        newTag.obj = new Object[]{tag,callback};
        newTag.arg1 = CODE_ACK;
        
        request.setPostRequest(url, data, RequestData.MODE_SYNC, newTag);

        if(secondaryQueue == null) {
            secondaryQueue = TaskManager.createWithPoolSize(context, 2);
        }
        return secondaryQueue.newTask(this, request);
    }

    /**
     * Send request with queue priority
     * @param url
     *              The url of the request
     * @param callback
     *              The callback
     * @param tag
     *              The tag of the request
     * @return
     *              The task associated with this request
     */
    public HttpTask sendRequest(String url, 
                                  MessageCallback callback,
                                  PadMessage tag) {
        
        // This is a GET with no body, so only a null callback is refused.
        if(callback == null) {
            return null;
        }

        RequestData request = new RequestData();

        // Put actual tag in new tag
        PadMessage newTag = new PadMessage();
        
        newTag.what = CODE_RETRY;
        newTag.obj = new Object[]{tag,callback};
        newTag.arg1 = CODE_ACK;
        
        request.setGetRequest(url, RequestData.MODE_SYNC, newTag);
        
        if(secondaryQueue == null) {
            secondaryQueue = TaskManager.createWithPoolSize(context, 2);
        }
        return secondaryQueue.newTask(this, request);
    }

    /**
     * Resend a request on the secondary queue
     * @return
     *          The task associated with this request
     */
    public HttpTask resendRequest(HttpTask task, MessageCallback callback, PadMessage tag) {
        
        // The task and its RequestData are reused with only the tag replaced, and the same
        // HttpTask is queued again and returned. A secondary queue created here gets one worker,
        // while one created by sendQueued or sendRequest gets two.
        if(callback == null || task == null) {
            return null;
        }
        
        if(secondaryQueue == null) {
            secondaryQueue = TaskManager.createWithPoolSize(context, 1);
        }

        RequestData r = task.getRequest();

        PadMessage newTag = new PadMessage();
        newTag.what = CODE_RETRY;
        newTag.obj = new Object[]{tag,callback};
        newTag.arg1 = CODE_ACK;

        r.setTag(newTag);

        secondaryQueue.submit(task);
        
        return task;
    }

    /**
     * Send request with queue prio.
     * @param url
     *              The url of the request
     * @param callback
     *              The callback
     * @param data
     *              The body of the request
     * @param tag
     *              The tag of the request
     * @return
     *          The task associated with this request
     */
    public HttpTask sendWithPayload(String url, 
                                  MessageCallback callback, 
                                  MultipartBody data,
                                  PadMessage tag) {

        // A null callback is still queued here; onResult then drops the result because wrapper[1]
        // is not a MessageCallback.
        RequestData request = new RequestData();

        // Put actual tag in new tag
        PadMessage newTag = new PadMessage();
        newTag.what = CODE_TERTIARY+FLAG_SHUTDOWN;
        newTag.obj = new Object[]{tag,callback};
        newTag.arg1 = CODE_ACK;
        
        request.setMultipartRequest(url, data, RequestData.MODE_SYNC, newTag);
        
        if(tertiaryQueue == null) {
            tertiaryQueue = TaskManager.create(context);
        }
        return tertiaryQueue.newTask(this, request);
    }

    /**
     * Returns null for a null or recycled bitmap, otherwise the JPEG bytes at the given quality.
     */
    private byte[] bitmapToBytes(Bitmap image, int quality) {
        
        byte[] result = null;
        
        if(image != null && !image.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            result = baos.toByteArray();
            
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
    
    /**
     * Process result, invoke callback
     */
    @Override
    public void onResult(TaskResult result, HttpTask task, Object tag) {
        
        // Runs for every finished task, and a null result delivers nothing. tag is always the
        // PadMessage built by one of the send methods.
        PadMessage message  = (PadMessage) tag;
        
        // Splits what into queue code and flag: 31 gives type 30 with shutdown true, and 20 gives type
        // 20 with shutdown false.
        int type = message.what - (message.what%10);
        
        boolean shutdown = (message.what%10) == 1;
        
        if(result != null) {
            
            // cleanup runs before any status handling, including the early return when no callback
            // is present.
            task.cleanup();
            
            String errorSting = null;
            
            // Only status 3 takes the decode path. Statuses 1, 2, 4 and 5 deliver a message text
            // as result.result, and 6 delivers an empty string. Any other status is rewritten to 5
            // so callers only see known codes.
            switch (result.code) {
            
                case 1:
                    
                    errorSting =  this.noNetworkText;
                    break;

                case 2:
                    
                    errorSting =  errorText;
                    break;

                case 3:
                    
                    errorSting =  null;
                    break;
                    
                case 4:
                 
                    errorSting =  errorText;
                    break;
                    
                case 5:
                    
                    errorSting =  errorText;
                    break;

                case 6:
                    
                    errorSting =  "";
                    break;
                    
                default:
                    
                    result.code = 5;
                    errorSting =  errorText;
                    
                    break;
            }
            
            // Get object invoking callback
            Object[] wrapper = (Object[]) message.obj;
            MessageCallback callback = null;
            
            // A null callback ends processing here with nothing delivered.
            if(wrapper[1] instanceof MessageCallback) {
                callback = (MessageCallback) wrapper[1];
            } else {
                return; // no callback, so just return
            }
            
            if(errorSting != null) {
                // The same PadMessage and wrapper array are handed back, with what set to
                // CODE_TEXT and index 1 now holding the TaskResult. Callers read them through
                // unwrapMessage and unwrapResponse.
                message.what = CODE_TEXT;
                result.result = errorSting;
                wrapper[1] = result;
                callback.onMessage(message);
            } else {
                // decompress the byte[], convert it to a string and deserialize it
                switch(type) {
                
                    // All three queue codes decode the same way; any other type leaves result.result
                    // as received.
                    case CODE_PRIMARY:
                    case CODE_SECONDARY:
                    case CODE_TERTIARY:
                        
                        Object converted = null;
                        
                        byte[] data = (byte[]) result.result;
                        
                        String plainText = null;
                        
                        try {
                            
                            // If decompression throws, the bytes are used as received.
                            data = Decompressor.decompress(data);
                            
                        } catch (Exception e) {
                            
                        } 
                        
                        
                        try {
                            
                            plainText = new String(data, "UTF-8");
                            
                        } catch (UnsupportedEncodingException e) {
                            
                            plainText = new String(data);
                            
                        /* 
                         * Hard exception that must be handled 
                         * additionally
                         */
                        } catch(OutOfMemoryError err) {
                            
                            // An OutOfMemoryError while building the string is reported like
                            // status 5, and the queue is not shut down.
                            errorSting = errorText;
                            result.code = 5;
                            message.what = CODE_TEXT;
                            result.result = errorSting;
                            wrapper[1] = result;
                            callback.onMessage(message);
                            
                            return;
                        }

                        // result.result changes from a byte array to the deserialized value before
                        // delivery.
                        converted = ValueSerializer.fromJson(plainText);
  
                        result.result = converted;
                        
                        break;
                        
                    default:
                        break;
                }
                
                message.what = CODE_TEXT;
                wrapper[1] = result;
                callback.onMessage(message);
                
                // The queue is shut down only after a successful result and after the callback has
                // returned; error results leave it running.
                if(shutdown) {

                    TaskManager queue = null;

                    switch(type) {

                        case CODE_PRIMARY:

                            queue = primaryQueue;
                            break;

                        case CODE_SECONDARY:

                            queue = secondaryQueue;
                            break;
                        case CODE_TERTIARY:

                            queue = tertiaryQueue;
                            break;
                        default:
                            break;
                    }

                    // A queue still holding tasks is left running, so they are not stranded.
                    if(queue != null && queue.getQueueSize() == 0) {

                        queue.shutdown();
                    }
                }
            }
        }
    }

    /**
     * Unwrap message
     */
    public static PadMessage unwrapMessage(PadMessage outer) {
        
        // Returns null unless what is CODE_TEXT, that is, unless the message came through
        // onResult. Index 0 is the caller's original tag, which may itself be null.
        int type = outer.what;
        
        PadMessage tag = null;
        
        if(type == CODE_TEXT) {
            Object[] wrapper = (Object[]) outer.obj;
            tag = (PadMessage) wrapper[0];
        }
        
        return tag;
    }

    /**
     * Unwrap response
     */
    public static TaskResult unwrapResponse(PadMessage outer) {
        
        // Returns null unless what is CODE_TEXT; index 1 holds the TaskResult only after onResult
        // has swapped it in.
        int type = outer.what;
        
        TaskResult response = null;
        
        if(type == CODE_TEXT) {
            Object[] wrapper = (Object[]) outer.obj;
            response = (TaskResult) wrapper[1];
        }
        
        return response;
    }

    public boolean isReleased() {
        return this.released;
    }

    public void release() {

        // The flag is set first, then the queues are shut down in the order primary, tertiary,
        // secondary.
        this.released = true;

        // clean dir
        FileCache fc = FileCache.getInstance();
        if(cacheDir != null) {
            fc.deleteRecursive(cacheDir);
        }
        // Process pending tasks and shutdown
        if(primaryQueue != null) {
            
            primaryQueue.shutdown();
        }
        
        if(tertiaryQueue != null) {

            tertiaryQueue.shutdown();
        }
        
        if(secondaryQueue != null) {
            
            secondaryQueue.shutdown();
        }
    }
}
