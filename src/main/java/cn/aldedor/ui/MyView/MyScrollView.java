/*
 * ScrollView that refuses to intercept a gesture once its accumulated horizontal movement exceeds
 * its vertical movement, which leaves such drags to its children; otherwise ScrollView's own
 * interception rules apply.
 */
package cn.aldedor.ui.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Sums absolute steps, not net displacement: moving right 10, left 10, then down 5
                // gives 20 horizontal against 5 vertical, so the gesture counts as horizontal.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
