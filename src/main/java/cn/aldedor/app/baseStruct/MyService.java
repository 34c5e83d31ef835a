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

/**
 * Base service that tracks the receivers it registers, so teardown can unregister them, and
 * creates its network and image helpers lazily.
 */
public abstract class MyService extends Service implements DialogHost {
    /**
     * Static and shared by every subclass: any instance sets it on start and any destroyed
     * instance clears it.
     */
    public static boolean running;
    private static final String TAG = "MyService";
    private LocalBinder binder;
    private HttpRequestManager connectionManager;
    private boolean destroyed;
    private final boolean enabled;
    private HostListener listener;
    private boolean cleanedUp;
    private ArrayList<ReceiverRecord> receivers;
    private Hashtable<BroadcastReceiver, ReceiverRecord> receiverMap;
    private ImageLoader requestHelper;
    private LocalImageLoader sessionManager;
    private boolean stopping;

    public abstract void initialize();

    public MyService() {
        this.enabled = false;
        this.binder = new LocalBinder();
    }

    public IBinder onBind(Intent paramIntent) {
        return this.binder;
    }

    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).addService(this);
    }

    public void onStart(Intent paramIntent, int paramInt) {
        running = true;
        super.onStart(paramIntent, paramInt);
    }

    public void onDestroy() {
        // The destroyed flag makes cleanup and super.onDestroy run only once, even if onDestroy is
        // called again.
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

    public boolean onUnbind(Intent paramIntent) {
        return super.onUnbind(paramIntent);
    }

    public void onRebind(Intent paramIntent) {
        super.onRebind(paramIntent);
    }

    private void releaseResources() {
        if (!this.cleanedUp) {
            // Teardown also sets stopping, so isStopping reads true from here on.
            this.stopping = true;
            this.cleanedUp = true;
            if (this.listener != null) {
                // The listener is notified before any helper is released.
                this.listener.onHostReady(this);
            }
            if (this.connectionManager != null) {
                this.connectionManager.release();
            }
            if (this.requestHelper != null) {
                this.requestHelper.release();
            }
            if (this.sessionManager != null) {
                this.sessionManager.release();
            }
            initialize();
            ((MyApplication) getApplication()).removeService(this);

            if (!hasNoReceivers()) {
                // Records already marked are skipped. Each remaining record is marked before the
                // call, so a receiver whose unregister throws is still counted as done.
                for (ReceiverRecord receiverRecord : this.receivers) {
                    if (!receiverRecord.unregistered) {
                        receiverRecord.unregistered = true;
                        try {
                            super.unregisterReceiver(receiverRecord.receiver);
                        } catch (Exception ex) {
                            // the receiver may already be unregistered
                        }
                    }
                }
                // Both collections are emptied, so a later unregisterReceiver for any of these
                // receivers does nothing.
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
        // Collections are created on first registration.
        if (this.receivers == null) {
            this.receivers = new ArrayList();
            this.receiverMap = new Hashtable();
        }
        // A null or already registered receiver never reaches the system, and the method then
        // returns null.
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
                                   IntentFilter intentFilter, String str, Handler handler) {
        Intent intent = null;
        if (this.receivers == null) {
            this.receivers = new ArrayList();
            this.receiverMap = new Hashtable();
        }
        if (receiver != null && !this.receiverMap.containsKey(receiver)) {
            intent = super.registerReceiver(receiver, intentFilter, str, handler);
            ReceiverRecord receiverRecord = new ReceiverRecord();
            receiverRecord.receiver = receiver;
            receiverRecord.unregistered = false;
            this.receivers.add(receiverRecord);
            this.receiverMap.put(receiver, receiverRecord);
        }
        return intent;
    }

    public void unregisterReceiver(BroadcastReceiver paramBroadcastReceiver) {
        if (paramBroadcastReceiver != null && this.receiverMap != null && this.receiverMap.containsKey(paramBroadcastReceiver)) {
            // The receiver is dropped from both collections before the system call.
            ReceiverRecord receiverRecord = this.receiverMap.remove(paramBroadcastReceiver);
            this.receivers.remove(receiverRecord);
            super.unregisterReceiver(paramBroadcastReceiver);
        }
    }

    public ImageLoader createRequest(int paramInt) {
        // Created once and reused; paramInt has no effect.
        if (this.requestHelper == null) {
            this.requestHelper = ImageLoader.create(this, 2);
        }
        return this.requestHelper;
    }

    public LocalImageLoader getResponse() {
        if (this.sessionManager == null) {
            this.sessionManager = new LocalImageLoader(this);
        }
        return this.sessionManager;
    }

    public Context getContext() {
        return this;
    }

    public HttpRequestManager getApiClient() {
        // Created on first use and reused afterwards.
        if (this.connectionManager != null) {
            return this.connectionManager;
        }
        this.connectionManager = new HttpRequestManager(this);
        return this.connectionManager;
    }

    public void setHostListener(HostListener paramListener) {
        this.listener = paramListener;
    }

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public MyService getService() {
            return MyService.this;
        }
    }

    /**
     * unregistered is set once teardown has passed this receiver to the system.
     */
    private class ReceiverRecord {
        BroadcastReceiver receiver;
        boolean unregistered;

        private ReceiverRecord() {
        }
    }
}
