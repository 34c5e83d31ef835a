/*
 * Turns raw touch events into gesture callbacks: callers feed each MotionEvent to
 * handleTouchEvent, a GestureDetector recognizes it, and an inner adapter forwards it to an
 * overridable public method. Only the fling handler has logic, reporting a mostly horizontal fling
 * as a left or right swipe to the OnSwipeListener.
 */
package cn.aldedor.app.baseActivity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureObserver {
    public final String TAG = "com.fasthand.ui.MyView.GestureObserverView";
    /**
     * Fling thresholds: maxVerticalDistance and minFlingDistance are pixels, minVelocity is pixels
     * per second, and minSwipeDistance is compared with the fling angle in degrees.
     */
    protected final int maxVerticalDistance = 250;
    private final int minSwipeDistance = 50;
    protected final int minFlingDistance = 50;
    protected final int minVelocity = 100;

    private OnSwipeListener listener;
    protected GestureDetector detector;

    private class GestureListenerAdapter extends GestureDetector.SimpleOnGestureListener {

        public boolean onDown(MotionEvent e) {
            return onDownEvent(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return onScrollEvent(e1, e2, distanceX, distanceY);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return onFlingEvent(e1, e2, velocityX, velocityY);
        }

        public void onLongPress(MotionEvent e) {
            onLongPressEvent(e);
        }

        public void onShowPress(MotionEvent e) {
            onShowPressEvent(e);
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return onSingleTapEvent(e);
        }
    }

    public GestureObserver(Context context) {
        detector = new GestureDetector(context, new GestureListenerAdapter());
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public boolean onDownEvent(MotionEvent point) {
        return true;
    }

    /**
     * The last two arguments carry onScroll's distances, not velocities.
     */
    public boolean onScrollEvent(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return false;
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Converts to pixels per millisecond, then v*t - (-v/t)*t*t/2 reduces to 1.5*v*t; 2000 px/s
     * over 100 ms gives 200 + 100 = 300.
     */
    private int estimateDistance(float velocity, long duration) {
        velocity /= 1000; //pixels per millisecond
        return (int) (velocity * duration - (-velocity) / duration * duration * duration / 2);
    }

    /**
     * Angle from vertical of the absolute deltas, truncated to 0 to 90; dx 100, dy 100 gives 45,
     * dy 0 gives 90, and both 0 give NaN, which the cast turns into 0.
     */
    private int computeAngleDegrees(float dx, float dy) {
        double angle = Math.atan(dx / dy) * (180d / Math.PI);
        return (int) angle;
    }

    /**
     * A swipe needs vertical travel of at most 250 pixels, an angle above 50 degrees, net
     * horizontal travel above 50 pixels and speed above 100; start (10, 300) to end (200, 340)
     * gives about 78 degrees, so a fast enough fling is a right swipe. Returns true on every path.
     */
    public boolean onFlingEvent(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        float deltaY = Math.abs(start.getY() - end.getY());
        float deltaX = Math.abs(start.getX() - end.getX());
        if (deltaY <= maxVerticalDistance) {
            if (computeAngleDegrees(deltaX, deltaY) > minSwipeDistance) {
                if ((end.getX() - start.getX()) > minFlingDistance &&
                        Math.abs(velocityX) > minVelocity) {
                    estimateDistance(velocityX, end.getEventTime() - start.getEventTime());
                    if (listener != null) {
                        listener.onSwipe(OnSwipeListener.DIRECTION_RIGHT);
                        return true;
                    }
                }

                if ((start.getX() - end.getX()) > minFlingDistance &&
                        Math.abs(velocityX) > minVelocity) {
                    estimateDistance(velocityX, end.getEventTime() - start.getEventTime());
                    if (listener != null) {
                        listener.onSwipe(OnSwipeListener.DIRECTION_LEFT);
                    }
                }
            }
        }
        return true;
    }

    public void onLongPressEvent(MotionEvent e) {
    }

    ;

    public void onShowPressEvent(MotionEvent e) {
    }

    ;

    public boolean onSingleTapEvent(MotionEvent e) {
        return false;
    }

    public static interface OnSwipeListener {
        int DIRECTION_RIGHT = -1;
        int DIRECTION_NONE = 0;
        int DIRECTION_LEFT = 1;

        void onSwipe(int direction);
    }
}
