/*
 * Root view group that detects the soft keyboard from changes in its own layout bounds. While the
 * keyboard is up, it takes over a tap: the whole touch stream is consumed, and on release the
 * stored down event and the up event are replayed to the children before the keyboard is hidden.
 * onLayout sets keyboardVisible, and dispatchTouchEvent reads it and clears it.
 */
package cn.aldedor.app.baseActivity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.aldedor.util.AppUtils;

class KeyboardLayout extends ViewGroup {
    final MyBaseActivity activity;
    private int lastBottom;
    private MotionEvent pendingDown;
    private boolean keyboardVisible;

    KeyboardLayout(MyBaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // Each child is measured with the parent's own specs, so every child is sized like the
        // whole layout. onLayout then places each child at the top-left corner.
        if (count >= 1) {
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int rr, int b) {
        // A bottom edge shrinking by more than 300px means the soft keyboard was shown
        if (this.lastBottom > 0) {
            if (this.lastBottom - 300 > b) {
                this.keyboardVisible = true;
            } else {
                this.keyboardVisible = false;
            }
        }
        this.lastBottom = b;
        int count = getChildCount();
        if (count >= 1) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.keyboardVisible) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                this.keyboardVisible = false;
                // The stored copy of the down event is sent first, so the children see a complete
                // down-up pair for the tap.
                super.dispatchTouchEvent(this.pendingDown);
                super.dispatchTouchEvent(ev);
                AppUtils.hideSoftKeyboard(this.activity);
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A copy is kept because the framework may recycle the original event after
                // dispatch returns.
                this.pendingDown = MotionEvent.obtain(ev);
                return true;
            } else {
                // Move and other events are consumed while the keyboard is visible, so the
                // children never see them.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
