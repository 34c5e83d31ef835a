/*
 * Extends ImageView to tell an optional observer about every bitmap passed to setImageBitmap, and
 * to skip drawing when the current drawable is a BitmapDrawable whose bitmap is null or recycled.
 */
package cn.aldedor.ui.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    private ImageBitmapObserver imageObserver;

    public interface ImageBitmapObserver {
        void onBitmapSet(Bitmap bitmap);
    }

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setImageBitmapObserver(ImageBitmapObserver observer){
        imageObserver = observer;
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The observer runs before the superclass stores the bitmap, so it sees the new bitmap
        // (possibly null) while the old drawable is still set.
        if (imageObserver != null) imageObserver.onBitmapSet(bm);
        super.setImageBitmap(bm);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable != null) {
            if (drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                // Drawing a recycled bitmap makes Canvas throw, so such frames draw nothing; a
                // null drawable also skips super.onDraw entirely.
                if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled())
                    return;
            }
            super.onDraw(canvas);
        }
    }

}
