/*
 * Base service that registers itself with MyApplication, hands out a local binder, lazily creates
 * an HTTP request manager and image loaders, and tracks the broadcast receivers it registers.
 * Teardown runs once, from onDestroy. releaseResources notifies the host listener, releases
 * whichever helpers were created, calls the subclass's onCleanup, removes the service from the
 * application, and unregisters every receiver still recorded. receivers and receiverMap hold the
 * same records: the list is used for iteration and the map for duplicate checks and lookup.
 */
package cn.aldedor.app.baseStruct;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.LocalImageLoader;
import cn.aldedor.net.request2.HttpRequestManager;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class MyService extends Service implements HelperHost {
    /**
     * Shared by all instances and subclasses. It turns true on onStart and false on the first
     * onDestroy.
     */
    public static boolean running;
    private static final String TAG = "MyService";
    private LocalBinder binder;
    private HttpRequestManager netRequester;
    private boolean destroyed;
    private final boolean enabled;
    private HostListener listener;
    private boolean cleanedUp;
    private ArrayList<ReceiverRecord> receivers;
    private Hashtable<BroadcastReceiver, ReceiverRecord> receiverMap;
    private ImageLoader imageManager;
    private LocalImageLoader localImageLoader;
    private boolean stopping;

    public abstract void onCleanup();

    public MyService() {
        this.enabled = false;
        // One binder per instance, returned for every bind.
        this.binder = new LocalBinder();
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).addService(this);
    }

    public void onStart(Intent intent, int startId) {
        // Set only for started services, since the default onStartCommand calls onStart. A
        // bound-only service leaves it unchanged.
        running = true;
        super.onStart(intent, startId);
    }

    public void onDestroy() {
        // The destroyed flag makes a second call do nothing. super.onDestroy runs only after
        // resources are released.
        if (!this.destroyed) {
            this.destroyed = true;
            running = false;
            releaseResources();
            super.onDestroy();
        }
    }

    public boolean isStopping() {
        return this.stopping;
    }

    public void stopSelfSafely() {
        // stopSelf is requested at most once and never after destroy.
        if (!this.stopping && !this.destroyed) {
            this.stopping = true;
            stopSelf();
        }
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private void releaseResources() {
        if (!this.cleanedUp) {
            // Marks the service as stopping, so isStopping returns true and stopSelfSafely does
            // nothing from here on.
            this.stopping = true;
            this.cleanedUp = true;
            if (this.listener != null) {
                // The listener is told before the helpers are released, so it can still use them.
                this.listener.onHostRelease(this);
            }
            if (this.netRequester != null) {
                this.netRequester.release();
            }
            if (this.imageManager != null) {
                this.imageManager.release();
            }
            if (this.localImageLoader != null) {
                this.localImageLoader.release();
            }
            // The subclass cleanup runs after the shared helpers are released and before the
            // service leaves the application's list.
            onCleanup();
            ((MyApplication) getApplication()).removeService(this);

            if (!hasNoReceivers()) {
                for (ReceiverRecord receiverRecord : this.receivers) {
                    // Each record is flagged before the call, and any failure is ignored, so one
                    // bad receiver does not stop the loop.
                    if (!receiverRecord.unregistered) {
                        receiverRecord.unregistered = true;
                        try {
                            super.unregisterReceiver(receiverRecord.receiver);
                        } catch (Exception ex) {
                            // the receiver may already be unregistered
                        }
                    }
                }
                this.receivers.clear();
                this.receiverMap.clear();
            }
        }
    }

    private boolean hasNoReceivers() {
        return this.receivers == null || this.receivers.isEmpty();
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        Intent intent = null;
        // Both containers are created together, so receiverMap is null exactly when receivers is
        // null.
        if (this.receivers == null) {
            this.receivers = new ArrayList();
            this.receiverMap = new Hashtable();
        }
        // A null receiver, or one already registered, is not registered again and yields null.
        // Example: registering the same receiver twice returns null the second time and ignores
        // the new filter.
        if (receiver != null && !this.receiverMap.containsKey(receiver)) {
            intent = super.registerReceiver(receiver, intentFilter);
            ReceiverRecord receiverRecord = new ReceiverRecord();
            receiverRecord.receiver = receiver;
            receiverRecord.unregistered = false;
            this.receivers.add(receiverRecord);
            this.receiverMap.put(receiver, receiverRecord);
        }
        return intent;
    }

    public Intent registerReceiver(BroadcastReceiver receiver,
                                   IntentFilter intentFilter, String broadcastPermission, Handler handler) {
        Intent intent = null;
        if (this.receivers == null) {
            this.receivers = new ArrayList();
            this.receiverMap = new Hashtable();
        }
        // Same duplicate rule as the two-argument overload, so a receiver is recorded once
        // whichever overload registered it.
        if (receiver != null && !this.receiverMap.containsKey(receiver)) {
            intent = super.registerReceiver(receiver, intentFilter, broadcastPermission, handler);
            ReceiverRecord receiverRecord = new ReceiverRecord();
            receiverRecord.receiver = receiver;
            receiverRecord.unregistered = false;
            this.receivers.add(receiverRecord);
            this.receiverMap.put(receiver, receiverRecord);
        }
        return intent;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Only receivers registered through these overloads are unregistered. An unknown receiver
        // is ignored instead of reaching Context.unregisterReceiver, which would throw
        // IllegalArgumentException.
        if (receiver != null && this.receiverMap != null && this.receiverMap.containsKey(receiver)) {
            ReceiverRecord receiverRecord = this.receiverMap.remove(receiver);
            // The record is removed from both containers so they stay in step.
            this.receivers.remove(receiverRecord);
            super.unregisterReceiver(receiver);
        }
    }

    public ImageLoader getImageManager(int type) {
        // Created once and reused; type has no effect.
        if (this.imageManager == null) {
            this.imageManager = ImageLoader.create(this, 2);
        }
        return this.imageManager;
    }

    public LocalImageLoader getLocalImageLoader() {
        if (this.localImageLoader == null) {
            this.localImageLoader = new LocalImageLoader(this);
        }
        return this.localImageLoader;
    }

    public Context getContext() {
        return this;
    }

    public HttpRequestManager getNetRequester() {
        // Created on first use and reused until the service is destroyed.
        if (this.netRequester != null) {
            return this.netRequester;
        }
        this.netRequester = new HttpRequestManager(this);
        return this.netRequester;
    }

    public void setHostListener(HostListener listener) {
        this.listener = listener;
    }

    /**
     * Lets clients in the same process reach this service instance directly through getService.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public MyService getService() {
            return MyService.this;
        }
    }

    /**
     * Pairs a receiver with a flag that teardown sets before unregistering it.
     */
    private class ReceiverRecord {
        BroadcastReceiver receiver;
        boolean unregistered;

        private ReceiverRecord() {
        }
    }
}
