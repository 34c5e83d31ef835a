/*
 * Base activity that tracks lifecycle flags and orientation, owns one reusable Toast and lazily
 * built network and image helpers, and records receivers registered through it, so that a single
 * cleanup pass can release them all. cleanup runs at most once: from onStop when finish was
 * called, otherwise from onDestroy. It cancels the toast unless kept, releases the helpers, calls
 * the subclass hooks releaseResources and then onCleanup, unregisters any receivers still recorded
 * and removes the activity from MyApplication, which onCreate registered it with. Toasts pass
 * through postToast, which moves to the UI thread when needed.
 */
package cn.aldedor.app.baseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.LocalImageLoader;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.util.AppUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class MyBaseActivity extends FragmentActivity {

    /**
     * Captured in onCreate; the screen size getters read it, so they must not be called before
     * onCreate.
     */
    private Display display;
    private boolean portrait;
    /**
     * keepToast makes cleanup leave the toast showing. cleanedUp is set once cleanup starts,
     * destroyed once onDestroy runs, finishing by finish; paused holds from onPause until onResume
     * and blocks toasts; stopped is set by markStopped until onResume clears it.
     */
    private boolean keepToast;
    private boolean cleanedUp;
    private boolean destroyed;
    private boolean finishing;
    private boolean stopped;
    private boolean paused;

    private HttpRequestManager netRequester;
    private ViewGroup overlayWrapper;
    private ImageLoader imageManager;
    private LocalImageLoader localImageLoader;
    private Toast toast;

    /**
     * receiverEntries keeps registration order for cleanup, receiverMap finds an entry by receiver
     * to refuse duplicates and to unregister; both are created together on the first
     * registerReceiver call.
     */
    private ArrayList<ReceiverEntry> receiverEntries;
    private Hashtable<BroadcastReceiver, ReceiverEntry> receiverMap;

    /**
     * Window in milliseconds within which a second handleBackPress call exits.
     */
    private final long backPressInterval = 2 * 1000;
    private long lastBackPressTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Width below height counts as portrait, so 1080 by 1920 is portrait and a square display
        // is not.
        portrait = display.getWidth() < display.getHeight();
        cleanedUp = false;
        ((MyApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Orientation is re-read on every resume, so onLandscape or onPortrait runs again each
        // time.
        updateOrientation(getResources().getConfiguration());
        paused = false;
        super.onResume();
        stopped = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        showToast("onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
        // A finishing activity cleans up now rather than waiting for onDestroy; otherwise
        // onStopped fires through markStopped.
        if (finishing) {
            cleanup();
        } else {
            markStopped();
        }
        System.gc();
    }


    public boolean isStopped() {
        return stopped;
    }

    /**
     * The flag guard makes onStopped run once per stop; onResume clears stopped again.
     */
    private void markStopped() {
        if (!stopped) {
            stopped = true;
            onStopped();
        }
    }

    public void onStopped() {

    }

    public int getScreenWidth() {
        return display.getWidth();
    }

    public int getScreenHeight() {
        return display.getHeight();
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig);
    }

    /**
     * The reported orientation wins; when it is neither landscape nor portrait, an open hardware
     * keyboard means landscape and a hidden one portrait. If both are unknown, the flag and hooks
     * are left alone.
     */
    private void updateOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
            onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            onPortrait();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            portrait = false;
            onLandscape();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            portrait = true;
            onPortrait();
        }
    }

    public void onLandscape() {

    }

    public void onPortrait() {

    }

    /**
     * Decides from the last configuration seen, not from the orientation last requested.
     */
    public void toggleOrientation() {
        if (portrait) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    public void setLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void keepScreenOn() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void allowScreenOff() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void finish() {
        // Repeated calls, or a call after onDestroy, do nothing; the soft keyboard is hidden
        // before the platform finish.
        if (!finishing && !destroyed) {
            finishing = true;
            AppUtils.hideSoftKeyboard(this);
            super.finish();
        }
    }

    /**
     * Double press to exit: a press after the deadline shows msg, sets the deadline 2000 ms ahead
     * and returns false; a press before it calls FragmentActivity's onBackPressed, bypassing
     * subclass overrides, resets the deadline, finishes activities through MyApplication and
     * returns true. Example: presses at uptime 10000 and 11500 exit, while 10000 and 12500 show
     * the message twice.
     */
    public boolean handleBackPress(String msg) {
        if (SystemClock.uptimeMillis() > lastBackPressTime) {
            lastBackPressTime = SystemClock.uptimeMillis() + backPressInterval;
            showToast(msg);
            return false;
        } else {
            super.onBackPressed();
            lastBackPressTime = 0;
            MyApplication.getInstance().finishActivitiesUntil(null);
            return true;
        }
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the platform onDestroy are swallowed so cleanup still runs; cleanup's
        // own guard makes it a no-op when onStop already cleaned up.
        try {
            super.onDestroy();
        } catch (Exception ex) {

        }
        paused = true;
        if (!destroyed) {
            destroyed = true;
            cleanup();
        }
    }

    @Override
    public void onLowMemory() {
        onMemoryWarning();
        super.onLowMemory();
    }

    protected void onMemoryWarning() {

    }

    public void setKeepToast() {
        keepToast = true;
    }

    /**
     * Built on first use and released and nulled by cleanup; getImageManager and
     * getLocalImageLoader follow the same pattern.
     */
    public final HttpRequestManager getNetRequester() {
        if (netRequester == null) {
            netRequester = new HttpRequestManager(this);
        }
        return netRequester;
    }

    public ImageLoader getImageManager() {
        if (imageManager == null) {
            imageManager = ImageLoader.create(this, 4);
        }
        return imageManager;
    }

    public LocalImageLoader getLocalImageLoader() {
        if (localImageLoader == null) {
            localImageLoader = new LocalImageLoader(this);
        }
        return localImageLoader;
    }


    public boolean hasCleanedUp() {
        return cleanedUp;
    }

    /**
     * Subclass hooks run after the helpers are released: releaseResources first, then onCleanup.
     * Receivers are unregistered through super so this class's unregisterReceiver does not edit
     * receiverEntries while the loop walks it; a failure for one receiver is swallowed and the
     * rest are still processed.
     */
    private void cleanup() {
        if (!cleanedUp) {
            cleanedUp = true;
            if (!keepToast) {
                cancelToast();
            }

            if (netRequester != null) {
                netRequester.release();
                netRequester = null;
            }

            if (localImageLoader != null) {
                localImageLoader.release();
                localImageLoader = null;
            }

            if (imageManager != null) {
                imageManager.release();
                imageManager = null;
            }
            releaseResources();

            onCleanup();
            System.gc();

            if (!hasNoReceivers()) {
                for (ReceiverEntry entry : receiverEntries) {
                    if (!entry.unregistered) {
                        entry.unregistered = true;
                        try {
                            super.unregisterReceiver(entry.receiver);
                        } catch (Exception ex) {
                        }
                    }
                }
                receiverEntries.clear();
                receiverMap.clear();
            }
            MyApplication.fromApplication(getApplication()).removeActivity(this);
        }
    }

    public abstract void onCleanup();

    protected abstract void releaseResources();

    public ViewGroup getContentRoot() {
        return (ViewGroup) getWindow().findViewById(android.R.id.content);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    private void ensureOverlay() {
        if (overlayWrapper == null) {
            overlayWrapper = new KeyboardLayout(this, this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlayWrapper.setLayoutParams(param);
        }
    }

    public void postToast(CharSequence text, int duration, int gravity) {
        // Off the main thread the toast is posted as a ShowMessageRunnable; on it the toast is
        // shown at once. A gravity of -1 keeps the toast's default placement.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new ShowMessageRunnable(this, text, duration, gravity));
        } else {
            showToastNow(text, duration, gravity);
        }
    }

    public void showToastRes(int text) {
        showToastResDuration(text, Toast.LENGTH_SHORT);
    }

    public void showToastResDuration(int text, int duration) {
        showToastDuration(getResources().getString(text), duration);
    }

    public void showToast(CharSequence text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            showToastDuration(text, Toast.LENGTH_LONG);
        }
    }

    public void showToastDuration(CharSequence text, int duration) {
        postToast(text, duration, -1);
    }

    final void showToastNow(CharSequence text, int duration, int gravity) {
        // Toasts requested while paused or after cleanup are dropped. A millisecond duration maps
        // to LENGTH_LONG only above 2000, so 3000 is long and 2000 or 1500 are short.
        if (cleanedUp || paused) {
            return;
        }

        // Toast constants pass through, other values are milliseconds
        switch (duration) {
            case Toast.LENGTH_SHORT:
                duration = Toast.LENGTH_SHORT;
                break;
            case Toast.LENGTH_LONG:
                duration = Toast.LENGTH_LONG;
                break;
            default:
                duration = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                break;
        }

        // One Toast instance is reused; later messages change its text and duration rather than
        // creating a new one.
        if (toast == null) {
            toast = Toast.makeText(this, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }

        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private boolean hasNoReceivers() {
        return receiverEntries == null || receiverEntries.isEmpty();
    }

    /**
     * A null receiver, or one already recorded, is not registered and null is returned; otherwise
     * the platform's result is returned and the receiver recorded. The four-argument overload
     * below follows the same rules.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent intent = null;
        if (receiverEntries == null) {
            receiverEntries = new ArrayList<ReceiverEntry>();
            receiverMap = new Hashtable<BroadcastReceiver, ReceiverEntry>();
        }
        if (receiver != null && !receiverMap.containsKey(receiver)) {
            intent = super.registerReceiver(receiver, filter);
            ReceiverEntry entry = new ReceiverEntry();
            entry.receiver = receiver;
            entry.filter = filter;
            entry.unregistered = false;
            receiverEntries.add(entry);
            receiverMap.put(receiver, entry);
        }
        return intent;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent intent = null;
        if (receiverEntries == null) {
            receiverEntries = new ArrayList<ReceiverEntry>();
            receiverMap = new Hashtable<BroadcastReceiver, ReceiverEntry>();
        }
        if (receiver != null && !receiverMap.containsKey(receiver)) {
            intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
            ReceiverEntry entry = new ReceiverEntry();
            entry.receiver = receiver;
            entry.filter = filter;
            entry.unregistered = false;
            receiverEntries.add(entry);
            receiverMap.put(receiver, entry);
        }
        return intent;
    }

    /**
     * If nothing was ever registered here the call goes straight to the platform; otherwise only
     * recorded receivers are unregistered and any other is ignored.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            if (receiverMap == null) {
                super.unregisterReceiver(receiver);
            } else if (receiverMap.containsKey(receiver)) {
                ReceiverEntry entry = receiverMap.remove(receiver);
                receiverEntries.remove(entry);
                super.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Record of one registration; cleanup marks it unregistered as it processes it.
     */
    private class ReceiverEntry {
        BroadcastReceiver receiver;
        IntentFilter filter;
        boolean unregistered;
    }
}
