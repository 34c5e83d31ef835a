/*
 * Adds to MyBaseActivity a registry of ActivityListener objects, a small bitmap cache and
 * swipe-right to go back. Listeners join and leave through messages that ActivityHandler handles
 * on the main looper; once in the list they receive host callbacks in list order, and for back
 * presses and dialogs the first listener that handles the call ends the loop. onCreate builds the
 * bitmap cache and gesture observer, and releaseResources, called from MyBaseActivity's cleanup,
 * discards the cache, pending messages and listeners. Every touch is also fed to the gesture
 * observer, whose right swipe triggers onBackPressed.
 */
package cn.aldedor.app.baseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import cn.linpoo.lpty.R;
import cn.aldedor.net.cache.ReferenceLruCache;

import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Forwards host callbacks to attached listeners: onStart calls onHostCreate, onResume onHostResume,
 * onPause onHostPause, and onStop and onLowMemory both call onHostStop.
 */
public abstract class MonitoredActivity extends MyBaseActivity implements GestureObserver.OnSwipeListener, ActivityHost {

    /**
     * Both swipeBackDisabled and exitAnimationSkipped block onSwipe; exitAnimationSkipped also
     * stops finish from overriding the exit transition. resumed is true between onResume and
     * onPause and is what isAlive reports.
     */
    private boolean swipeBackDisabled;
    private boolean resumed;
    private boolean exitAnimationSkipped;

    /**
     * Null until the first addListener; entries are added and removed only by ActivityHandler, and
     * releaseResources clears it.
     */
    ArrayList<ActivityHost.ActivityListener> listeners;
    private Handler handler;
    /**
     * Must equal the case values in ActivityHandler.
     */
    private final int msgRemove = -100000;
    private final int msgAdd = -3000000;

    private ReferenceLruCache<Long, Bitmap> bitmapCache;
    private GestureObserver gestureObserver;

    public MonitoredActivity() {
        // Bound to the main looper, so listener changes run on the main thread even when requested
        // from another thread.
        handler = new ActivityHandler(this, Looper.getMainLooper());
    }

    @Override
    public void addListener(ActivityHost.ActivityListener listener) {
        if (listener != null) {
            // Created here, before any message is posted, because ActivityHandler drops add
            // messages while the list is null.
            if (listeners == null) {
                listeners = new ArrayList<ActivityHost.ActivityListener>();
            }

            if (!listeners.contains(listener)) {
                // the listener is attached later on the main thread by ActivityHandler
                Message msg = Message.obtain();
                msg.what = msgAdd;
                msg.obj = listener;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void removeListener(ActivityHost.ActivityListener listener) {
        if (listener != null) {
            // Nothing is queued for an unknown listener or an empty list; otherwise removal and
            // onHostDestroy happen later, when the handler runs.
            if (hasNoListeners() || !listeners.contains(listener)) {
                return;
            }

            Message msg = Message.obtain();
            msg.what = msgRemove;
            msg.obj = listener;
            handler.sendMessage(msg);
        }
    }

    public void skipExitAnimation() {
        exitAnimationSkipped = true;
    }

    public void cacheBitmap(long key, Bitmap bitmap) {
        // Null or already recycled bitmaps are never cached, nor anything once the cache is released.
        if (bitmapCache != null && bitmap != null && !bitmap.isRecycled()) {
            bitmapCache.put(key, bitmap);
        }
    }

    public Bitmap getCachedBitmap(long key) {
        // Null before onCreate and after releaseResources, since the cache exists only between
        // them.
        return bitmapCache == null ? null : bitmapCache.get(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // Built here, so cacheBitmap ignores bitmaps offered before onCreate.
        bitmapCache = new ReferenceLruCache<Long, Bitmap>(10);
        bitmapCache.setListener(new BitmapRecycler(this));
        gestureObserver = new GestureObserver(this);
        gestureObserver.setListener(this);
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onAttach(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Listeners are asked in list order; the first that returns true consumes the press and
     * super.onBackPressed is skipped.
     */
    @Override
    public void onBackPressed() {
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                if (listener.onBackPressed()) {
                    return;
                }
            }

            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The first listener returning a non-null dialog for this id supplies it; super is used only
     * when none does.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                if ((dialog = listener.onCreateDialog(id)) != null) {
                    return dialog;
                }
            }

            return super.onCreateDialog(id);
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostCreate(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostResume(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostPause(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostStop(this);
            }
        }
    }

    private boolean hasNoListeners() {
        return listeners == null || listeners.isEmpty();
    }

    /**
     * Pending add and remove messages are dropped first so none attaches or detaches a listener
     * after cleanup; each remaining listener then gets onHostDestroy before the list is cleared.
     * Nulling the cache turns cacheBitmap and getCachedBitmap into no-ops.
     */
    @Override
    protected void releaseResources() {
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }

        handler.removeMessages(msgRemove);
        handler.removeMessages(msgAdd);
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostDestroy();
            }
            listeners.clear();
        }
    }

    /**
     * super here is MyBaseActivity.onLowMemory, which runs onMemoryWarning before the platform's
     * handler.
     */
    @Override
    public void onLowMemory() {
        if (!hasNoListeners()) {
            for (ActivityHost.ActivityListener listener : listeners) {
                listener.onHostStop(this);
            }

            super.onLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    @Override
    public MonitoredActivity getActivity() {
        return this;
    }

    @Override
    public boolean isAlive() {
        return resumed;
    }

    @Override
    public boolean isCleanedUp() {
        return super.isCleanedUp();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    public void disableSwipeBack() {
        swipeBackDisabled = true;
    }

    /**
     * Every event goes to the gesture observer before normal dispatch; its result is ignored, so
     * gestures never consume touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureObserver != null) {
            gestureObserver.handleTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The transition is overridden right after super.finish, as the platform requires, unless
     * skipExitAnimation was called.
     */
    @Override
    public void finish() {
        super.finish();
        if (!exitAnimationSkipped) {
            overridePendingTransition(R.anim.still_when_down, android.R.anim.slide_out_right);
        }
    }

    /**
     * Only a right swipe acts, and it goes through onBackPressed so listeners can still consume
     * it.
     */
    @Override
    public void onSwipe(int direction) {
        if (swipeBackDisabled || exitAnimationSkipped) {
            return;
        }

        if (direction == GestureObserver.OnSwipeListener.DIRECTION_RIGHT) {
            onBackPressed();
        }
    }

}
