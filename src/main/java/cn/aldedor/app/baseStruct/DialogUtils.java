/*
 * Shows alert and progress dialogs for an ActivityHost and lets callers block on them through
 * DialogWaiter, a one-shot latch. The public show methods only post work to the main looper. That
 * posted work builds the dialog, replaces the single current task of its kind held in a static
 * field, and starts a worker thread running that task. The task hides and shows its dialog as the
 * host pauses and resumes, waits on the latch off the UI thread, and then posts its finishing task
 * back to the handler. Host destruction dismisses the dialog, releases the waiter and clears the
 * static field. createChoiceDialog is a separate builder that returns a dialog without showing it.
 */
package cn.aldedor.app.baseStruct;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import cn.aldedor.app.baseActivity.ActivityHost;

import java.util.concurrent.CountDownLatch;

public class DialogUtils {
    /**
     * There is one current task of each kind, shared by all hosts. Showing a new dialog of the
     * same kind takes the previous task off the listener list.
     */
    private static AlertTask currentAlertTask;
    static ProgressTask currentProgressTask;

    public interface WaitContent {
        DialogInterface.OnCancelListener getCancelListener();

        String getMessage();

        Runnable getTask();

        String getTitle();
    }

    public interface AlertContent {
        View createCustomView(LayoutInflater layoutInflater);

        DialogInterface.OnCancelListener getCancelListener();

        String getMessage();

        String getNegativeText();

        Runnable getNeutralAction();

        String getNeutralText();

        String getPositiveText();

        Runnable getNegativeAction();

        Runnable getPositiveAction();

        String getTitle();
    }

    public interface ChoiceDialogContent {
        int getIconRes();

        DialogInterface.OnClickListener getItemListener();

        String[] getItems();

        DialogInterface.OnClickListener getPositiveAction();

        String getPositiveText();

        String getTitle();
    }

    public static class DialogWaiter {
        /**
         * The latch starts with a count of one. The first release counts it down and nulls the
         * field, so later release calls do nothing and isReleased returns true.
         */
        private CountDownLatch latch = new CountDownLatch(1);

        void awaitRelease() {
            // Reads the field into a local once, so a release on another thread that nulls the
            // field during this call cannot cause a null dereference. await still returns because
            // the latch was counted down.
            CountDownLatch current = this.latch;
            if (current == null) {
                return;
            }
            try {
                current.await();
                this.latch = null;
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked. In AlertTask.run it lands in the Exception
                // branch, so the dismiss task is still posted.
                throw new RuntimeException(e);
            }
        }

        public void release() {
            if (this.latch != null) {
                this.latch.countDown();
                this.latch = null;
            }
        }

        public boolean isReleased() {
            return this.latch == null || this.latch.getCount() < 1;
        }
    }

    static class AlertTask extends ActivityHost.ActivityListenerAdapter implements Runnable {
        private final Runnable dismissTask;
        AlertDialog dialog;
        private final Handler handler;
        final ActivityHost host;
        private final DialogWaiter waiter;

        public AlertTask(ActivityHost activityHost, AlertDialog alertDialog, Handler handler2, DialogWaiter dialogWaiter) {
            super(activityHost);
            this.dismissTask = new NotifyAndDismissTask(this);
            this.host = activityHost;
            this.dialog = alertDialog;
            this.handler = handler2;
            this.waiter = dialogWaiter;
            // The dialog is shown only while the host is alive. The task is registered as a
            // listener either way, through the super constructor.
            if (activityHost.isAlive()) {
                alertDialog.show();
            }
        }

        public void run() {
            try {
                // When the host is already gone, the task skips waiting and posts the dismiss task
                // at once.
                if (this.host.isAlive()) {
                    this.waiter.awaitRelease();
                }
                // Every path posts the dismiss task exactly once. The Exception branch swallows
                // the failure, while other throwables are rethrown after posting.
                this.handler.post(this.dismissTask);
            } catch (Exception e) {
                this.handler.post(this.dismissTask);
            } catch (Throwable th) {
                this.handler.post(this.dismissTask);
                throw th;
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListenerAdapter, cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostPause(ActivityHost host2) {
            // The dialog is hidden on pause and shown again on resume.
            if (this.dialog != null) {
                this.dialog.hide();
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListenerAdapter, cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostResume(ActivityHost host2) {
            if (this.dialog != null) {
                this.dialog.show();
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostDestroy() {
            // Drops any dismiss task still pending, so it cannot run after the host is destroyed.
            this.handler.removeCallbacks(this.dismissTask);
            if (this.dialog != null && this.dialog.getWindow() != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            if (this.waiter != null) {
                // Releasing the waiter lets the worker thread blocked in awaitRelease, and any
                // caller waiting on it, return.
                this.waiter.release();
            }
            DialogUtils.currentAlertTask = null;
        }
    }

    static class ProgressTask extends ActivityHost.ActivityListenerAdapter implements Runnable {
        private final Runnable action;
        ProgressDialog dialog;
        private final Handler handler;
        final ActivityHost host;
        private final Runnable resetTask;
        private final DialogWaiter waiter;

        public ProgressTask(ActivityHost activityHost, Runnable runnable, ProgressDialog progressDialog, Handler handler2, DialogWaiter dialogWaiter) {
            super(activityHost);
            this.resetTask = new DismissAndNotifyTask(this);
            this.host = activityHost;
            this.dialog = progressDialog;
            this.action = runnable;
            this.waiter = dialogWaiter;
            this.handler = handler2;
            if (activityHost.isAlive()) {
                progressDialog.show();
            }
        }

        public void run() {
            // With no action, there is nothing to wait for: the reset is posted and the waiter is
            // released right away.
            if (this.action == null) {
                this.handler.post(this.resetTask);
                this.waiter.release();
                return;
            }
            try {
                // The action runs on this worker thread, which then blocks until the waiter is
                // released. The finally block posts the reset even when the action throws.
                if (this.host.isAlive()) {
                    this.action.run();
                    this.waiter.awaitRelease();
                }
            } finally {
                this.handler.post(this.resetTask);
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListenerAdapter, cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostPause(ActivityHost host2) {
            if (this.dialog != null) {
                this.dialog.hide();
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListenerAdapter, cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostResume(ActivityHost host2) {
            if (this.dialog != null) {
                this.dialog.show();
            }
        }

        @Override // cn.aldedor.app.baseActivity.ActivityHost.ActivityListener
        public void onHostDestroy() {
            this.handler.removeCallbacks(this.resetTask);
            if (this.dialog != null && this.dialog.getWindow() != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            if (this.waiter != null) {
                this.waiter.release();
            }
            DialogUtils.currentProgressTask = null;
        }
    }

    /**
     * A null host gives a null waiter and no dialog, so callers must check the result.
     */
    public static DialogWaiter showAlertDialog(ActivityHost activityHost, AlertContent alertContent, int theme) {
        if (activityHost == null) {
            return null;
        }
        DialogWaiter dialogWaiter = new DialogWaiter();
        Handler handler = new Handler(Looper.getMainLooper());
        // Returns before anything is built. The dialog appears only once the main looper runs the
        // posted task.
        handler.post(new DelayedDialogTask(activityHost, alertContent, handler, theme, dialogWaiter));
        return dialogWaiter;
    }

    static void buildAndShowAlert(ActivityHost activityHost, AlertContent alertContent, Handler handler, int theme, DialogWaiter dialogWaiter) {
        if (currentAlertTask != null) {
            // The previous alert stops receiving lifecycle callbacks. Its dialog and worker thread
            // are left as they are here.
            currentAlertTask.detach();
        }
        // A theme of -1 selects the builder's default theme.
        AlertDialog.Builder builder = theme != -1 ? new AlertDialog.Builder(activityHost.getActivity(), theme) : new AlertDialog.Builder(activityHost.getActivity());
        // Each part whose getter returns null is left out. A button appears only when its text is
        // non-null.
        if (alertContent.getTitle() != null) {
            builder.setTitle(alertContent.getTitle());
        }
        if (alertContent.getMessage() != null) {
            builder.setMessage(alertContent.getMessage());
        }
        if (alertContent.getPositiveText() != null) {
            builder.setPositiveButton(alertContent.getPositiveText(), new PositiveClickListener(dialogWaiter, alertContent));
        }
        if (alertContent.getNeutralText() != null) {
            builder.setNeutralButton(alertContent.getNeutralText(), new NeutralClickListener(dialogWaiter, alertContent));
        }
        if (alertContent.getNegativeText() != null) {
            builder.setNegativeButton(alertContent.getNegativeText(), new NegativeClickListener(dialogWaiter, alertContent));
        }
        if (currentAlertTask != null) {
            activityHost.removeListener(currentAlertTask);
            currentAlertTask = null;
        }
        // When the host is not alive, no dialog or task is created.
        if (activityHost.isAlive()) {
            View customView = alertContent.createCustomView(activityHost.getLayoutInflater());
            AlertDialog dialog = builder.create();
            if (customView != null) {
                dialog.setView(customView, 0, 0, 0, 0);
            }
            // With no cancel listener, the back key cannot cancel the dialog. Otherwise cancelling
            // goes through DialogCancelListener, which also receives the waiter.
            if (alertContent.getCancelListener() == null) {
                dialog.setCancelable(false);
            } else {
                dialog.setOnCancelListener(new DialogCancelListener(alertContent, dialogWaiter));
            }
            // Touches outside never cancel an alert.
            dialog.setCanceledOnTouchOutside(false);
            currentAlertTask = new AlertTask(activityHost, dialog, handler, dialogWaiter);
            // The worker thread blocks in awaitRelease so the UI thread stays free.
            new Thread(currentAlertTask).start();
        }
    }

    public static Dialog createChoiceDialog(Context context, ChoiceDialogContent choiceDialogContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The icon is set only for a positive resource id. Zero or negative ids leave the default.
        if (choiceDialogContent.getIconRes() > 0) {
            builder.setIcon(choiceDialogContent.getIconRes());
        }
        if (choiceDialogContent.getTitle() != null) {
            builder.setTitle(choiceDialogContent.getTitle());
        }
        // Item 0 starts out checked.
        builder.setSingleChoiceItems(choiceDialogContent.getItems(), 0, choiceDialogContent.getItemListener());
        builder.setPositiveButton(choiceDialogContent.getPositiveText(), choiceDialogContent.getPositiveAction());
        Dialog dialog = builder.create();
        // Unlike the alert, a touch outside cancels this dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static DialogWaiter showWaitDialog(ActivityHost activityHost, WaitContent waitContent) {
        Handler handler = new Handler(Looper.getMainLooper());
        DialogWaiter dialogWaiter = new DialogWaiter();
        // Returns the waiter at once. The progress dialog is built later on the main looper by the
        // posted starter.
        handler.post(new ProgressTaskStarter(activityHost, dialogWaiter, waitContent, handler));
        return dialogWaiter;
    }
}
