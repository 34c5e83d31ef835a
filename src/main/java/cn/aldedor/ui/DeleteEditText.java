package cn.aldedor.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * CustomEditText
 *
 */
public class DeleteEditText extends EditText {

    private Drawable clearIcon;
    
    private Rect iconBounds;
    
    private final String TAG = "DeleteEditText";
    
    public DeleteEditText(Context context) {
        super(context);
        init();
    }
    
    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Hides the icon at once if the view starts out empty.
     */
    private void init() {
        updateClearIcon();
        addTextChangedListener(new ClearTextWatcher(this));
    }
    
    public void updateClearIcon() {
        if(this.getText().toString().length() == 0) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearIcon, null);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The icon is kept, so it shows again once the view is attached anew.
        iconBounds = null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearIcon != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                // A touch release whose X lies within three icon widths of the field's right edge
                // clears the text; a 40 px icon on a 1080 px wide field needs x > 960. The
                // event becomes ACTION_CANCEL so the base class does not treat it as a tap.
                iconBounds = this.clearIcon.getBounds();
                int x = (int) event.getX();

                if (x > this.getWidth() - iconBounds.width() * 3) {

                    this.setText("");

                    event.setAction(MotionEvent.ACTION_CANCEL);

                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {

        // A null right drawable hides the icon but keeps clearIcon, so updateClearIcon can show
        // it again.
        if (right != null) {

            clearIcon = right;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }
}
