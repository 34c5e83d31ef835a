/*
 * Defines the contract between a host activity and the listeners that follow its lifecycle. A host
 * keeps listeners added through addListener and calls their ActivityListener callbacks on
 * lifecycle events, activity results, back presses, dialog creation and new intents. The host also
 * offers toast helpers and UI-thread posting. ActivityListenerAdapter registers itself with the
 * host as soon as it is constructed and gives empty defaults for every callback except
 * onHostDestroy, so each concrete subclass must implement that one. detach undoes the
 * registration.
 */
package cn.aldedor.app.baseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;

public interface ActivityHost {
    public static abstract class ActivityListenerAdapter implements ActivityListener {
        /**
         * Holds the same object as the host passed to the constructor, cast to MonitoredActivity,
         * so detach and postToUiThread act on that host.
         */
        public final MonitoredActivity activity;

        public ActivityListenerAdapter(ActivityHost host) {
            // The cast runs before addListener, so a host that is not a MonitoredActivity throws
            // ClassCastException and nothing is registered.
            this.activity = (MonitoredActivity) host;
            // Registration happens inside the super constructor. Any callback the host delivers
            // from within addListener would reach subclass code before the subclass has assigned
            // its own fields.
            host.addListener(this);
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onAttach(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onActivityResult(ActivityHost host, int requestCode, int resultCode, Intent data) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostCreate(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostResume(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostStart(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostPause(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public boolean onBackPressed() {
            return false;
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostStop(ActivityHost host) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public Dialog onCreateDialog(int id) {
            return null;
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onNewIntent(Intent intent) {
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void detach() {
            // Removes this listener from the host it registered with in the constructor. After
            // this the listener gets no more callbacks.
            this.activity.removeListener(this);
        }

        public final void postToUiThread(Runnable runnable) {
            this.activity.runOnUiThread(runnable);
        }
    }

    /**
     * Callbacks a host forwards to each registered listener. onHostDestroy, onBackPressed,
     * onCreateDialog and onNewIntent receive no host argument.
     */
    public interface ActivityListener {
        void detach();

        boolean onBackPressed();

        void onActivityResult(ActivityHost host, int requestCode, int resultCode, Intent data);

        void onAttach(ActivityHost activityHost);

        Dialog onCreateDialog(int id);

        void onHostCreate(ActivityHost activityHost);

        void onHostDestroy();

        void onHostPause(ActivityHost activityHost);

        void onHostResume(ActivityHost activityHost);

        void onHostStart(ActivityHost activityHost);

        void onHostStop(ActivityHost activityHost);

        void onNewIntent(Intent intent);
    }

    void addListener(ActivityListener activityListener);

    void cancelToast();

    MonitoredActivity getActivity();

    LayoutInflater getLayoutInflater();

    Resources getResources();

    boolean hasCleanedUp();

    boolean isAlive();

    boolean isCleanedUp();

    void postToast(CharSequence text, int duration, int gravity);

    void removeListener(ActivityListener activityListener);

    void runOnUiThread(Runnable runnable);

    void showToast(CharSequence charSequence);

    void showToastDuration(CharSequence text, int duration);

    void showToastRes(int text);

    void showToastResDuration(int text, int duration);
}
