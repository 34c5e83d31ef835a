/*
 * Draws a gauge: a 270-degree ring that opens at the bottom, a progress arc filled to the current
 * percent, tick marks, up to seven tick labels, a triangular pointer, a center hub, and a caption
 * with an optional image below it. The constructor reads styled attributes and converts fixed dp
 * sizes to pixels. onMeasure sets innerSize and innerHeight, and every coordinate in onDraw is
 * built on them, so drawing relies on a measure pass first. Each setter stores its value and calls
 * invalidate so the next onDraw picks it up.
 */
package cn.aldedor.ui.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.linpoo.lpty.R;
import cn.aldedor.util.DisplayUtil;

public class PanelViewXeight extends View {
	private int strokeWidth;
	/**
	 * Canvas angles run clockwise from 3 o'clock. Starting at 135 and sweeping 270 goes from lower
	 * left over the top to lower right, leaving a 90-degree gap at the bottom.
	 */
	private int startAngle = 135;
	private int sweepAngle = 270;
	private int arcColor;
	private int arcWidth;
	private int tickCount;
	private int tickLabelColor;
	private int textColor;
	private int pointerColor;
	private int tickColor;
	/**
	 * Labels are drawn only when the array has exactly seven entries, one every 45 degrees of the
	 * sweep.
	 */
	private String tickLabels[];
	private int textSize;
	private int innerArcInset;

	private String text = "";
	private float percent;
	private int secondaryArcColor;
	private int centerRadius;
	private int backgroundColor;
	private Drawable drawable;
	private Bitmap imageBitmap;
	private int padding;
	/**
	 * Measured width and height minus padding on both sides; onDraw uses innerSize for the rings
	 * and innerHeight for the vertical center.
	 */
	private int innerSize;
	private int innerHeight;
	private float tickLength;
	private Context context;

	public PanelViewXeight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PanelViewXeight(Context context) {
		this(context, null);
	}

	public PanelViewXeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.padding = DisplayUtil.dpToPx(45, getContext());
		// Attributes are read by position in the PanelView styleable, so each index depends on the
		// order of that declaration.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PanelView, defStyle, 0);
		this.drawable = a.getDrawable(6);
		this.arcColor = a.getColor(2,
				Color.parseColor("#33c8cf"));
		this.pointerColor = a.getColor(
				5,
				Color.parseColor("#C9DEEE"));
		this.tickCount = a.getInt(4, 18);
		this.tickColor = Color.parseColor("#99ffffff");
		this.secondaryArcColor = Color.parseColor("#ededed");
		this.backgroundColor = Color.parseColor("#f0f0f0");
		this.tickLabelColor = Color.parseColor("#cccccc");
		this.textColor = Color.parseColor("#999999");
		this.textSize = a.getDimensionPixelSize(
				0,
				DisplayUtil.dpToPx(12, getContext()));
		// keep the empty default when no text attribute is given
		String attrText = a.getString(1);
		if (attrText != null) {
			this.text = attrText;
		}
		this.arcWidth = DisplayUtil.dpToPx(7, getContext());
		this.strokeWidth = DisplayUtil.dpToPx(15, getContext());
		this.tickLength = DisplayUtil.dpToPx(14, getContext());
		this.innerArcInset = DisplayUtil.dpToPx(13, getContext());
		a.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int customizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

		int customizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int width, height;

		if (widthSpecMode == MeasureSpec.EXACTLY)
		{
			width = customizeWidth;
		} else {
			// Any non-exact width, AT_MOST included, becomes 200dp; with 45dp padding per side
			// that leaves an innerSize of 110dp.
			width = DisplayUtil.dpToPx(200, context);
		}

		// without an exact height the panel is square
		if (heightSpecMode == MeasureSpec.EXACTLY)
		{
			height = customizeHeight;
		} else {
			height = width;
		}

		this.innerSize = width - this.padding * 2;
		this.innerHeight = height - this.padding * 2;

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int radius = 0;

		// rl is the inset of the progress arcs from the outer ring: with an innerSize of 300 px it
		// is 60 px.
		int rl = (int) (innerSize * 0.2);
		int split = DisplayUtil.dpToPx(4, getContext());
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(this.arcColor);
		paint.setStrokeWidth(this.strokeWidth);

		float borderWidth = 0;

		// outer ring
		RectF ringRect = new RectF(
				radius + this.strokeWidth / 2 + borderWidth + padding,
				radius + this.strokeWidth / 2 + borderWidth + padding,
				innerSize - radius - this.strokeWidth / 2 + padding,
				innerSize - radius - this.strokeWidth / 2 + padding);

		// The ring's bounds are inset by half the stroke so the full stroke stays inside the
		// padded square.
		canvas.drawArc(ringRect, this.startAngle, this.sweepAngle, false, paint);

		paint.setStyle(Paint.Style.STROKE);

		RectF innerRect = new RectF(radius + rl + padding, radius + rl + padding,
				innerSize - radius - rl + padding, innerSize - radius - rl
						+ padding);

		// fraction maps percent onto the sweep: 50 gives 0.5 and a 135-degree progress arc.
		float fraction = percent / 100;

		float sectorArcAngle = sweepAngle * fraction;
		// Draw the progress arc.
		paint.setStrokeWidth(arcWidth);
		paint.setColor(this.arcColor);

		// progressRect is split/2 smaller than innerRect. The progress arc uses stroke arcWidth
		// and the remaining arc uses arcWidth - split, so both arcs share an outer edge and the
		// remaining track is split thinner on the inside: 3dp against 7dp by default.
		RectF progressRect = new RectF(radius + rl + borderWidth + split / 2 + padding,
				radius + rl + borderWidth + split / 2 + padding,
				innerSize - radius - rl - borderWidth - split / 2 + padding,
				innerSize - radius - rl - borderWidth - split / 2 + padding);

		canvas.drawArc(progressRect, this.startAngle, sectorArcAngle, false, paint);

		// remaining part of the progress arc
		paint.setStrokeWidth(arcWidth - split);
		paint.setColor(secondaryArcColor);
		float restAngle = sweepAngle - sectorArcAngle;
		// At exactly 100 percent nothing remains, so the remaining arc is skipped.
		if (fraction != 1) {
			canvas.drawArc(innerRect, this.startAngle + sectorArcAngle,
					restAngle, false, paint);
		}

		paint.setColor(this.arcColor);
		RectF centerTickRect = new RectF(
				radius + rl + innerArcInset + padding,
				radius + rl + innerArcInset + padding,
				innerSize - radius - rl - innerArcInset + padding,
				innerSize - radius - rl - innerArcInset + padding);

		// A background-colored band, innerArcInset + 3 wide, is laid just inside the progress
		// arcs.
		paint.setStrokeWidth(innerArcInset + 3);
		paint.setColor(backgroundColor);
		canvas.drawArc(centerTickRect, this.startAngle, this.sweepAngle, false,
				paint);

		// center hub
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		// The hub is three concentric fills of 19dp, 10dp and 5dp radius, centered on the point
		// the pointer rotates around.
		canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding,
				DisplayUtil.dpToPx(19, getContext()), paint);

		paint.setColor(Color.parseColor("#6ed5da"));

		// centerRadius is reset on every draw; the pointer's base sits half of it above the
		// center.
		centerRadius = DisplayUtil.dpToPx(10, getContext());
		canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding,
				centerRadius, paint);

		paint.setColor(Color.parseColor("#4cc5cd"));
		canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding,
				DisplayUtil.dpToPx(5, getContext()), paint);

		// tick marks
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DisplayUtil.dpToPx(1, getContext()));
		paint.setColor(tickColor);
		// Ticks are spaced over the sweep with both ends counted: 18 ticks give about 15.9
		// degrees. The loop skips the first and last, so it draws 16.
		float tickStep = (float) sweepAngle / (tickCount - 1);
		for (int i = 1; i < tickCount - 1; i++) {
			// Each tick is a vertical line down from the top of the padded square. It is rotated
			// about the center by its angle from straight up, then rotated back so the canvas is
			// left unrotated.
			canvas.rotate(tickStep * i - (float) sweepAngle
					/ 2, innerSize / 2 + padding, innerHeight / 2
					+ padding);
			canvas.drawLine(innerSize / 2 + padding, 0 + radius + padding
					+ borderWidth, innerSize / 2 + padding, 0 + radius
					+ padding + borderWidth + this.tickLength, paint);
			canvas.rotate(
					-(tickStep * i - (float) sweepAngle
							/ 2), innerSize / 2 + padding, innerHeight
							/ 2 + padding);
		}
		// tick labels
		if (this.tickLabels != null && this.tickLabels.length == 7) {
			int tickStringCount = this.tickLabels.length;
			// With seven labels the step is 45 degrees. Running i from 1 to 7 places them at 45 to
			// 315 degrees, measured clockwise from straight down, which matches the ring's span
			// from 135 round to 45.
			float tickStringStep = (float) sweepAngle / (tickStringCount - 1);
			paint.setTextSize(DisplayUtil.spToPx(10, getContext()));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(this.tickLabelColor);
			for (int i = 1; i <= tickStringCount; i++) {
				String label = this.tickLabels[i - 1];
				float tickAngle = tickStringStep * i;
				float w = paint.measureText(label);
				// left and top are sine and cosine offsets from the center. The radius is shrunk
				// by two tick lengths and a quarter of the label width, so longer labels sit
				// further in.
				float left = (float) (Math
						.sin(Math.toRadians(tickAngle))
						* (innerSize / 2 - this.tickLength * 2 - w / 4));
				float top = (float) (Math
						.cos(Math.toRadians(tickAngle))
						* (innerSize / 2 - this.tickLength * 2 - w / 4));
				canvas.drawText(label, innerSize / 2 - left - w / 2 + padding,
						innerSize / 2 + top + padding, paint);
			}
		}

		// pointer
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(this.pointerColor);
		paint.setStrokeWidth(0);
		// Rotation is measured from straight up: percent 0 gives -135 (the ring's start), 50 gives
		// 0 and 100 gives 135.
		float pointer = sweepAngle * fraction - (float) sweepAngle
				/ 2;
		canvas.rotate(pointer, innerSize / 2 + padding, innerHeight / 2 + padding);
		paint.setColor(Color.parseColor("#6ed5da"));
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// The tip lies at the progress arcs' inset rl from the top, and the 10dp-wide base sits
		// just above the center.
		path.moveTo(innerSize / 2 + padding, 0 + radius + rl + padding);
		path.lineTo(innerSize / 2 - DisplayUtil.dpToPx(5, getContext()) + padding,
				innerHeight / 2 - centerRadius / 2 + padding);
		path.lineTo(innerSize / 2 + DisplayUtil.dpToPx(5, getContext()) + padding,
				innerHeight / 2 - centerRadius / 2 + padding);
		path.close();
		canvas.drawPath(path, paint);
		canvas.rotate(-(sweepAngle * fraction - (float) sweepAngle
				/ 2), innerSize / 2 + padding, innerHeight / 2 + padding);

		// Draw the image
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(arcColor);
		// Without an image the caption is still pushed down as if a 45x50dp thumbnail were there,
		// so it lands in about the same place either way.
		int textStartHeight = innerHeight / 2;
		if (imageBitmap != null) {
			// extractThumbnail scales and center-crops the image to 45x50dp; it is drawn with its
			// top half its own height below the center.
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(imageBitmap,
					DisplayUtil.dpToPx(45, getContext()), DisplayUtil.dpToPx(50, getContext()));
			canvas.drawBitmap(thumbnail, innerSize / 2 - thumbnail.getWidth() / 2 + padding,
					innerHeight / 2 + thumbnail.getHeight() / 2 + padding, paint);
			textStartHeight = textStartHeight + thumbnail.getHeight() / 2 + thumbnail.getHeight();
		} else {
			textStartHeight = textStartHeight + DisplayUtil.dpToPx(45, getContext()) / 2
					+ DisplayUtil.dpToPx(50, getContext());
		}

		paint.setTextSize(this.textSize);
		paint.setColor(this.textColor);
		float textWidth = paint.measureText(this.text);

		// The caption is centered by its measured width; the extra 20 below textStartHeight is in
		// raw pixels, not dp.
		canvas.drawText(this.text, (innerSize - textWidth) / 2
				+ padding, textStartHeight + 20 + padding, paint);

		super.onDraw(canvas);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.imageBitmap = bitmap;
		invalidate();
	}

	public void setPercent(float percent) {
		// Values outside 0 to 100 are ignored: the previous percent stays and no redraw is
		// requested.
		if (percent < 0 || percent > 100) { // percentage, which shoul be
											// [0-100]
			return;
		} else {
			this.percent = percent;
			invalidate();
		}

	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setArcColor(int arcColor) {
		this.arcColor = arcColor;

		invalidate();
	}

	public void setPointerColor(int pointerColor) {
		this.pointerColor = pointerColor;
		invalidate();
	}

	public void setTextSize(int size) {
		this.textSize = size;
		invalidate();
	}

	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
		invalidate();
	}

	public String[] getTickLabels() {
		return tickLabels;
	}

	/**
	 * Stores the array itself; anything other than seven entries leaves the labels undrawn.
	 */
	public void setTickLabels(String[] tickLabels) {
		this.tickLabels = tickLabels;
		invalidate();
	}
}
