/*
 * Draws progress as a ring: a full circle for the unreached track and a clockwise arc from 3
 * o'clock for the reached part, with a current/max label centered inside. setCurrentText and
 * setMaxText turn the pair into a whole percentage and pass it to setProgress. onMeasure forces a
 * square and recomputes radius to fit, so the radius attribute is only the preferred size.
 */
package cn.aldedor.ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.linpoo.lpty.R;

public class RoundProgressBarWidthNumber extends
		HorizontalProgressBarWithNumber {
	private int radius = dpToPx(30);

	private int maxStrokeWidth;
	
	private int maxText = 10;
	private int currentText = 0;
	
	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The reached ring is always 2.5 times the unreached one, replacing any reached height
		// attribute: 6 px becomes 15 px.
		this.reachedBarHeight = (int) (this.unreachedBarHeight * 2.5f);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBarWidthNumber);
		this.radius = (int) typedArray.getDimension(
				0, this.radius);
		typedArray.recycle();

		// paint is reused for the rings and for the small label text, so onDraw switches its style
		// between STROKE and FILL.
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setReachedBarColor(int reachedBarColor) {
		this.reachedBarColor = reachedBarColor;
		invalidate();
	}

	public void setUnreachedBarColor(int unreachedBarColor) {
		this.unreachedBarColor = unreachedBarColor;
	}

	public int getMaxText() {
		return maxText;
	}

	public void setMaxText(int maxText) {
		this.maxText = maxText;
		// Progress is a truncated percentage: current 2 with max 3 gives 66.
		float fraction = (float) this.currentText / maxText;
		setProgress((int) (fraction * 100));
	}

	public int getCurrentText() {
		return currentText;
	}

	public void setCurrentText(int currentText) {
		this.currentText = currentText;
		float fraction = (float) currentText / maxText;
		setProgress((int) (fraction * 100));
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		this.maxStrokeWidth = Math.max(this.unreachedBarHeight,
				this.reachedBarHeight);
		// The preferred side is the diameter plus the thicker stroke plus the horizontal padding.
		int expect = this.radius * 2 + this.maxStrokeWidth + getPaddingLeft()
				+ getPaddingRight();
		int width = resolveSize(expect, widthMeasureSpec);
		int height = resolveSize(expect, heightMeasureSpec);
		int realWidth = Math.min(width, height);
		// The smaller resolved side sets the radius: 200 px with no padding and a 15 px stroke
		// gives 92.
		this.radius = ((realWidth - getPaddingLeft() - getPaddingRight() - this.maxStrokeWidth) / 2);
		setMeasuredDimension(realWidth, realWidth);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String text = currentText + "/" + maxText;
		// Integers never contain "/", so this always yields the two parts currentText and maxText.
		String[] measureTexts = text.split("/");
		float bigTextWidth = 0;
		float smallTextWidth = 0;

		// the first part is drawn large, the "/max" part small
		float[] textWidth = new float[measureTexts.length];
		float totalTextWidth = 0;
		for (int i = 0; i < measureTexts.length; i++) {
			
			if (i == 0) {
				bigTextWidth = this.numberPaint.measureText(measureTexts[i]);
				textWidth[i] = bigTextWidth;
				totalTextWidth += bigTextWidth;
				continue;
			}
			
			// The slash is added to the second part before measuring, so its width includes the
			// slash.
			measureTexts[1] = "/" + measureTexts[1];
			smallTextWidth =  this.paint.measureText(measureTexts[1]);
			textWidth[i] = smallTextWidth;
			totalTextWidth += smallTextWidth;

		}
		// Both parts share one baseline, centered using the large paint's metrics.
		float textHeight = (this.numberPaint.descent() + this.numberPaint.ascent()) / 2.0f;
		canvas.save();
		// Shifting by half the stroke keeps the thickest stroke inside the padding.
		canvas.translate(getPaddingLeft() + this.maxStrokeWidth / 2, getPaddingTop() + this.maxStrokeWidth / 2);
		this.paint.setStyle(Paint.Style.STROKE);

		// draw unreached bar
		this.paint.setColor(this.unreachedBarColor);
		this.paint.setStrokeWidth(this.unreachedBarHeight);
		
		canvas.drawCircle(this.radius, this.radius, this.radius, this.paint);

		// draw reached bar
		this.paint.setColor(this.reachedBarColor);
		this.numberPaint.setColor(this.reachedBarColor);
		this.paint.setStrokeWidth(this.reachedBarHeight);
		// For example, 30 of max 100 sweeps 108 degrees, starting at 0 degrees (3 o'clock).
		float sweepAngle = getProgress() * 1.0f / getMax() * 360;
		RectF rectF = new RectF(0.0F, 0.0F, this.radius * 2, this.radius * 2);
		canvas.drawArc(rectF, 0.0F, sweepAngle, false, this.paint);

		this.paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < measureTexts.length; i++) {
				if (i == 0) {
					// The large part starts at radius minus half the total width, and the small
					// part starts where it ends, so the pair is centered.
					canvas.drawText(measureTexts[i], this.radius - textWidth[i]/2 - textWidth[1]/2, this.radius - textHeight,
							this.numberPaint);
				} else {
					canvas.drawText(measureTexts[i], this.radius - textWidth[i]/2 + textWidth[0]/2, this.radius - textHeight,
							this.paint);
				}
		}


		canvas.restore();
	}
}
