package cn.aldedor.app.baseActivity;

/**
 * Defers a showToastNow call, keeping the text and both int arguments unchanged until run.
 */
class ShowMessageRunnable implements Runnable {
    final MyBaseActivity activity;
    final int firstArg;
    final int secondArg;
    final CharSequence text;

    ShowMessageRunnable(MyBaseActivity activity2, CharSequence text2, int firstArg2, int secondArg2) {
        this.activity = activity2;
        this.text = text2;
        this.firstArg = firstArg2;
        this.secondArg = secondArg2;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.showToastNow(this.text, this.firstArg, this.secondArg);
    }
}
