package cn.aldedor.app.baseActivity;

/**
 * Defers a showToastNow call, keeping the text, duration and gravity unchanged until run.
 */
class ShowMessageRunnable implements Runnable {
    final MyBaseActivity activity;
    final int duration;
    final int gravity;
    final CharSequence text;

    ShowMessageRunnable(MyBaseActivity activity, CharSequence text, int duration, int gravity) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
        this.gravity = gravity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.showToastNow(this.text, this.duration, this.gravity);
    }
}
