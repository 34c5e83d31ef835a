/*
 * Applies the listener attach and detach requests that MonitoredActivity queues, on the looper it
 * is built with, which MonitoredActivity sets to the main looper. Code -100000 removes the
 * listener in msg.obj and calls its onHostDestroy; code -3000000 appends it and calls onAttach
 * with the activity. These codes must stay equal to MonitoredActivity's msgRemove and msgAdd.
 */
package cn.aldedor.app.baseActivity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActivityHandler extends Handler {
    final MonitoredActivity activity;

    ActivityHandler(MonitoredActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -100000: {
                ActivityHost.ActivityListener listener = (ActivityHost.ActivityListener) msg.obj;
                // The contains check makes a repeated remove for the same listener do nothing, so
                // onHostDestroy runs once.
                if (listener != null && activity.listeners.contains(listener)) {
                    activity.listeners.remove(listener);
                    listener.onHostDestroy();
                }
            }
            break;
            case -3000000: {
                // An add that arrives while the list is null is dropped; addListener creates the
                // list before posting.
                if (activity.listeners == null) {
                    return;
                }

                ActivityHost.ActivityListener listener = (ActivityHost.ActivityListener) msg.obj;
                if (listener != null) {
                    activity.listeners.add(listener);
                    listener.onAttach(activity);
                }
            }
            break;
        }
    }
}
