/*
 * Application subclass that keeps a process-wide singleton and forwards activity and service
 * tracking to an AppStack created in onCreate. instance is set in the constructor, so getInstance
 * works once the framework has built the application. The stack methods need onCreate to have run
 * first, because before that activityStack is null. It also cancels its notification and starts
 * named looper threads.
 */
package cn.aldedor.app.baseStruct;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class MyApplication extends Application {
    public static final String APP_KEY = "YOUR_APP_KEY";
    private static final String TAG = "MyApplication";
    private static MyApplication instance;
    private AppStack activityStack;
    public boolean foreground;
    public final int mode;
    public boolean notificationShown;
    private boolean terminated;

    public MyApplication() {
        this.activityStack = null;
        this.mode = 0;
        this.notificationShown = true;
        // Each construction overwrites the static instance.
        instance = this;
    }

    public void clearNotification(boolean keepNotificationBadge) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        // notificationShown is cleared only when the caller does not ask to keep it.
        if (!keepNotificationBadge) {
            this.notificationShown = false;
        }
    }

    public Looper createLooper(String name) {
        String threadName;
        if (name == null) {
            // A null name falls back to the current elapsed realtime. Example: 123456 gives the
            // thread name "MyApplication[123456]".
            threadName = "" + SystemClock.elapsedRealtime();
        } else {
            threadName = name;
        }
        HandlerThread thread = new HandlerThread("MyApplication[" + threadName + "]");
        // The thread must be started before getLooper, which blocks until the thread has prepared
        // its looper. Each call starts a new thread that this class never quits.
        thread.start();
        return thread.getLooper();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication fromApplication(Application application) {
        // A null argument falls back to the singleton. A non-null argument that is not a
        // MyApplication throws ClassCastException.
        return application == null ? instance : (MyApplication) application;
    }

    public void addActivity(Activity activity) {
        this.activityStack.pushActivity(activity);
    }

    public void addService(MyService service) {
        this.activityStack.pushService(service);
    }

    public void removeActivity(Activity activity) {
        this.activityStack.finishActivity(activity);
    }

    public void removeService(MyService service) {
        this.activityStack.finishService(service);
    }

    public void finishServicesUntil(Class clazz) {
        this.activityStack.finishServicesUntil(clazz);
    }

    public Activity getTopActivity() {
        return this.activityStack.peekActivity();
    }

    public MyService getTopService() {
        return this.activityStack.peekService();
    }

    public void finishActivitiesUntil(Class clazz) {
        this.activityStack.finishActivitiesUntil(clazz);
        // terminated is set once and stays set.
        markTerminated();
    }

    public void onCreate() {
        super.onCreate();
        // Activity and service tracking works only after this point.
        this.activityStack = new AppStack();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
        markTerminated();
    }

    private void markTerminated() {
        if (!this.terminated) {
            this.terminated = true;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
