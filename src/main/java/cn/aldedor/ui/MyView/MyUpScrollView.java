/*
 * ScrollView that measures its single child taller than itself by a computed scroll range, and
 * only takes over vertical drags while the scroll position lies inside that range.
 * onInterceptTouchEvent saves a copy of each down event, decides on each move whether to
 * intercept, and on interception replays the saved down into onTouchEvent. dispatchTouchEvent
 * notes when nothing below consumed an event, which forces interception once scrolled, and clears
 * that note and the saved down when each gesture ends.
 */
package cn.aldedor.ui.MyView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.aldedor.util.AppUtils;

public class MyUpScrollView extends ScrollView {

    public final String viewClassName = "comfasthand.ui.slideview.MyUpScrollView";
    /**
     * Extra height given to the child beyond the viewport, and the bound both scroll checks use;
     * it is recomputed only when the child has children, otherwise the last value is kept.
     */
    private int scrollRange;
    private Context context;
    // 记录子View是否拒绝了触摸事件
    private boolean childRejectedTouch;
    //记录收到的down事件
    private MotionEvent downEvent;

    private float downX;
    private float downY;

    public MyUpScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MyUpScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MyUpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrollContainerHeight = MeasureSpec.getSize(heightMeasureSpec);
        int scrollContainerWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0) {
            // The first child must be a ViewGroup, and computeHeaderOffset also casts its first
            // child to ViewGroup; either cast fails otherwise.
            ViewGroup content = (ViewGroup) getChildAt(0);

            if(content.getChildCount() > 0){
                scrollRange =computeHeaderOffset(content, widthMeasureSpec,scrollContainerHeight);
            }
            // The child gets this view's height plus the scroll range.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(scrollRange + scrollContainerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(scrollContainerWidth, scrollContainerHeight);
    }


    /**
     * Measures the inner layout with no height limit; when the viewport is under 2.7 times that
     * height and the layout has more than two children, returns the layout height minus its third
     * child's height, else 0. Example: viewport 1000, layout 500, third child 100 gives ratio 2
     * and offset 400. A zero-high layout makes the ratio infinite and the offset 0.
     */
    private int computeHeaderOffset(ViewGroup child, int parentWidthMeasureSpec, int parentHeight) {
        int offset = 0;
        ViewGroup linearLayout = (ViewGroup) child.getChildAt(0);
        linearLayout.measure(parentWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        boolean nodata = ((float) parentHeight/linearLayout.getMeasuredHeight()) < 2.7;
        if (nodata) {
            offset = linearLayout.getMeasuredHeight();
            if(linearLayout.getChildCount() > 2){
                View header = linearLayout.getChildAt(2);
                header.measure(parentWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                offset = offset- header.getMeasuredHeight();
            } else {
                offset = 0;
            }
        } else {
            offset = 0;
        }
        return offset;
    }

    private boolean canScrollUp() {
        int scrollY = getScrollY();
        // Strictly between 0 and scrollRange, so with a range of 0 this is never true.
        return scrollY > 0 && scrollY < scrollRange;
    }

    private boolean canScrollDown() {
        return getScrollY() < scrollRange;
    }


    /**
     不自动滚动来显示子View的矩形区域，始终返回0。
     **/
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { //记录子View是否拒绝了本次手势，供onInterceptTouchEvent使用
        // super returns false when neither a child nor this view's own onTouchEvent consumed the
        // event.
        if (!super.dispatchTouchEvent(ev)) {
            childRejectedTouch = true;
        }

        //手势结束时重置childRejectedTouch和保存的down事件
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            childRejectedTouch = false;
            // The saved down is a copy obtained in onInterceptTouchEvent, so it is recycled here
            // when no interception used it.
            if (downEvent != null) downEvent.recycle();
            downEvent = null;
        }
        // Always reporting consumption keeps the rest of the gesture coming to this view even when
        // nothing handled the down.
        return true;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Copied because the framework reuses the event object it passes in.
                downEvent = MotionEvent.obtain(ev);
                downX = downEvent.getX();
                downY = downEvent.getY();
                childRejectedTouch = false;
                intercept = false;
                break;

            case MotionEvent.ACTION_MOVE:
                //判断是否是在垂直角度的滑动
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);

                // Vertical travel under 10 pixels from the down point is never intercepted,
                // whatever the angle.
                if (deltaY < 10) {
                    intercept = false;    //垂直移动距离太小，不拦截
                } else if (AppUtils.isSmallAngle(deltaX, deltaY)) {//判断垂直角度的时候
                    if (ev.getY() > downY) {//向下滑动
                        intercept = canScrollUp();
                    } else if (ev.getY() < downY) {//向上滑动
                        intercept = canScrollDown();
                    } else {
                        intercept = false;
                    }

                    int s = getScrollY();
                    // Once scrolled, a gesture that nothing below consumed is taken over whichever
                    // way the finger moved.
                    if(childRejectedTouch && s > 0){//子View拒绝了事件且已经滚动时拦截
                        intercept = true;
                    }
                } else {
                    intercept = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                intercept = false;
                break;
        }

        //拦截时把保存的down事件交给onTouchEvent处理
        if (intercept && downEvent != null) {
            // Do a down with the first motion event that grabbed the scroll touch
            onTouchEvent(downEvent);
            // ScrollView's onTouchEvent takes its starting point from this down, so the first
            // scroll step covers the whole distance from where the finger landed; nulling it makes
            // the replay happen at most once per gesture.
            downEvent.recycle();
            downEvent = null;
            childRejectedTouch = false;
        }
        return intercept;
    }
}
