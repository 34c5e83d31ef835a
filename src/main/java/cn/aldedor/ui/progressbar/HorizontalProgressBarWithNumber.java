/*
 * Draws progress as a horizontal line split at a percentage label, with the reached part to its
 * left and the unreached part to its right. The constructor reads attributes into the protected
 * fields. It then sets up paint for the label and bars, and numberPaint, 10sp larger, for a
 * subclass's big number. onMeasure caches drawWidth, which onDraw uses as the length of the line.
 */
package cn.aldedor.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import cn.linpoo.lpty.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {
	private static final int DEFAULT_TEXT_SIZE = 10;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;
	protected static final int DEFAULT_OFFSET = 0;

	protected Paint paint = new Paint();
	protected Paint numberPaint = new Paint();
	protected int textColor = DEFAULT_TEXT_COLOR;
	/**
	 * Field initializers run after the ProgressBar constructor, so resources are available here;
	 * these values are the fallbacks readAttributes uses.
	 */
	protected int textSize = spToPx(DEFAULT_TEXT_SIZE);
	
	protected int textOffset = dpToPx(DEFAULT_SIZE_TEXT_OFFSET);

	protected int reachedBarHeight = dpToPx(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
	protected int reachedBarColor = DEFAULT_TEXT_COLOR;
	
	
	protected int unreachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	protected int unreachedBarHeight = dpToPx(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
	
	protected int drawWidth;
	protected boolean showText = true;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		this.paint.setTextSize(this.textSize);
		this.paint.setColor(this.textColor);
		
		// numberPaint is not drawn with in this class; it copies the label's color and takes its
		// size plus 10sp.
		this.numberPaint.setTextSize(this.paint.getTextSize() + spToPx(10));
		this.numberPaint.setColor(this.paint.getColor());
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int expectWidth = MeasureSpec.getSize(widthMeasureSpec);
		int expectHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(expectWidth, expectHeight);

		// drawWidth is the space between the horizontal paddings; onDraw lays out the bar and
		// label inside it.
		this.drawWidth = getMeasuredWidth() - getPaddingRight()
				- getPaddingLeft();
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// ascent is negative, so descent - ascent is the label's full height. The view is as
			// tall as the thickest bar or the label plus vertical padding, capped under AT_MOST.
			float textHeight = this.paint.descent() - this.paint.ascent();
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
					Math.max(reachedBarHeight, unreachedBarHeight),
					Math.abs(textHeight)));

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBarWithNumber);

		// Attributes are read by index into the styleable; the reached color falls back to the
		// text color just read.
		this.textColor = typedArray.getColor(5,
				DEFAULT_TEXT_COLOR);

		this.textSize = (int) typedArray
				.getDimension(4, this.textSize);

		this.reachedBarColor = typedArray.getColor(1,
				this.textColor);
		this.unreachedBarColor = typedArray.getColor(0,
				DEFAULT_COLOR_UNREACHED_COLOR);

		this.reachedBarHeight = (int) typedArray
				.getDimension(2,
						this.reachedBarHeight);

		this.unreachedBarHeight = (int) typedArray
				.getDimension(3,
						this.unreachedBarHeight);

		this.textOffset = (int) typedArray.getDimension(6, this.textOffset);

		int textVisible = typedArray.getInt(
				7,
				0);
		// Any nonzero value hides the label; the default 0 keeps it shown.
		if (textVisible != 0) {
			this.showText = false;
		}

		typedArray.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		canvas.save();
		// The origin moves to the left padding and the vertical middle, so both bars are drawn
		// along y = 0.
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		boolean hideUnreached = false;
		// textX is the progress fraction of drawWidth, truncated: 50 of 100 over 400 px gives 200.
		float textX = (int) (getProgress() * 1.0f / getMax() * this.drawWidth);
		String text = getProgress() + "%";
		float textLength = this.paint.measureText(text);
		// This is half of ascent + descent, a negative value; drawing at -textHeight centers the
		// label vertically on the bar.
		float textHeight = (this.paint.descent() + this.paint.ascent()) / 2.0f;

		// keep the label inside the bar; then no unreached part is drawn
		if (textX + textLength > this.drawWidth) {
			// For example, textX 380 with a 40 px label and a drawWidth of 400 moves textX to 360
			// and drops the unreached part.
			textX = this.drawWidth - textLength;

			hideUnreached = true;
		}

		// The reached line stops half the offset before the label. At low progress endX is not
		// positive and nothing is drawn.
		float endX = textX - textOffset / 2;
		if (endX > 0) {
			this.paint.setColor(reachedBarColor);
			this.paint.setStrokeWidth(reachedBarHeight);
			canvas.drawLine(0.0F, 0.0F, endX, 0.0F, this.paint);
		}

		if (this.showText) {
			this.paint.setColor(this.textColor);
			canvas.drawText(text, textX, -textHeight, this.paint);
		}

		if (!hideUnreached) {
			// The unreached line starts half the offset after the label, so the gap stays even
			// when the label is hidden.
			float start = textX + textOffset / 2 + textLength;
			this.paint.setColor(this.unreachedBarColor);
			this.paint.setStrokeWidth(unreachedBarHeight);
			canvas.drawLine(start, 0.0F, this.drawWidth, 0.0F, this.paint);
		}

		canvas.restore();
	}

	protected int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	protected int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}
}
