/*
 * Calls onRetry on the given callback when clicked; with a null callback the click does nothing.
 * The RootViewManager argument is not kept.
 */
package cn.aldedor.controlView.common;

import android.view.View;

class CallbackOnClickListener implements View.OnClickListener {
    final RootViewManager.RetryCallback callback;

    CallbackOnClickListener(RootViewManager rootViewManager, RootViewManager.RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onRetry();
        }
    }
}
