/*
 * Draws a 270° gauge inside a square with a 45dp margin. Its layers are an outer coloured ring
 * (split into segments when setPercentColors gives items), a progress arc with a grey track, an
 * inner arc, centre discs, tick marks, a triangular pointer, an optional bitmap and a caption.
 * onMeasure computes innerSize and innerHeight, which every drawing step in onDraw uses as its
 * coordinate base. setPercent (0 to 100) drives the progress arc, the pointer rotation and, with
 * segments, the progress colour taken from the segment the percent falls into. One Paint serves
 * all steps, so each step sets the style, width and colour it needs.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.linpoo.lpty.R;
import cn.aldedor.util.DisplayUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 自定义的圆形（有刻度的）的表盘，支持中心图片和自定义圆弧颜色
 */
public class PanelView extends View {

    private int sweepAngle = 270; // 表盘总角度
    /**
     * drawArc measures clockwise from 3 o'clock, so 135° is the lower left and the 270° sweep ends
     * at the lower right.
     */
    private int startAngle = 135; // 起始绘制的地方在底部，不在正向顶部，正上面时候是270
    private Context context;

    private int innerSize; //  内部圆的直径
    private int innerHeight; //  内部圆的高度
    private int centerRadius; // 中间圆的半径
    private Drawable background;
    private int padding;
    private int arcColor;
    private int pointerColor;
    private int tickColor;
    private int ringWidth; // 外层圆环的宽度
    private int lightTrackColor;
    private float tickLength; //  刻度的长度
    private int trackColor;
    private int labelColor;
    private String text = "";
    private int textColor;
    private int textSize;
    /**
     * Count of tick positions including both ends, which onDraw leaves undrawn.
     */
    private int tickCount;
    private int textOffset;

    private int arcWidth;
    private float percent;
    private Bitmap image;

    /**
     * The first item only supplies a start label; each later item is one arc segment, in order.
     */
    private ArrayList<PanelItem> percentColors;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Segment names drawn just outside the ring land in this margin.
        this.padding = DisplayUtil.dpToPx(45, this.context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyleAttr, 0);

        background = a.getDrawable(6);
        arcColor = a.getColor(2, Color.parseColor("#33c8cf"));
        pointerColor = a.getColor(5, Color.parseColor("#C9DEEE"));
        tickCount = a.getInt(4, 18);
        tickColor = Color.parseColor("#99ffffff"); // 以argb形式指定，先写透明度
        trackColor = Color.parseColor("#ededed");
        lightTrackColor = Color.parseColor("#f0f0f0");
        labelColor = Color.parseColor("#cccccc");
        textColor = Color.parseColor("#999999");
        textSize = a.getDimensionPixelSize(0, DisplayUtil.dpToPx(12, this.context));
        // keep the empty default when no text attribute is given
        if (a.getString(1) != null) text = a.getString(1);
        arcWidth = DisplayUtil.dpToPx(7, this.context);
        ringWidth = DisplayUtil.dpToPx(15, this.context);
        tickLength = DisplayUtil.dpToPx(14, this.context);
        textOffset = DisplayUtil.dpToPx(13, this.context);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度未明确指定时默认200dp，高度未明确指定时与宽度相同
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) { // 如果不是明确确定
            widthSize = DisplayUtil.dpToPx(200, context);
        }
        if (heightMode != MeasureSpec.EXACTLY) {// 如果不是明确确定
            // e.g. wrap_content width at density 1 gives 200 by 200 with padding 45, so innerSize
            // and innerHeight are both 110.
            heightSize = widthSize;
        }
        // 计算实际的需要值（去除两侧那个padding值）
        innerSize = widthSize - padding * 2;
        innerHeight = heightSize - padding * 2;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int arcTopPadding = DisplayUtil.dpToPx(4, context);

        // The progress arc is inset 20% of innerSize on each side, e.g. 22px for 110.
        int paddingOffsetTop = (int) (innerSize * 0.2);// 四周留白为直径的20%
        paddingOffsetTop += 0;
        int paddingOffsetBottom = paddingOffsetTop + 0;// 内部留白
        int paddingOffsetLeft = (int) (innerSize * 0.2);
        paddingOffsetLeft += 0;
        int paddingOffsetRight = paddingOffsetLeft + 0;

        // 新绘制的圆环
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(arcColor);

        paint.setStrokeWidth(ringWidth);
        // Strokes are centred on the path, so insetting by half the ring width keeps the whole
        // ring inside the innerSize square.
        RectF ringRect = new RectF(ringWidth / 2 + padding, ringWidth / 2 + padding,
                innerSize - ringWidth / 2 + padding, innerSize - ringWidth / 2 + padding);

        int progressColor = arcColor;

        // The first item is not a segment: only its boundary text is drawn, as a label at the arc
        // start. For every later item, getColor is the segment colour, getAmount its share of the
        // 270° and getLevelName the text outside the ring.
        if (percentColors != null && percentColors.size() > 0) {
            // iStartAngle is in drawArc angles and iOffsetAngle is the same position in the
            // sin/cos convention used for text, 90° behind, so 45 there matches 135 on the arc.
            float iStartAngle = startAngle;
            float iOffsetAngle = 45;
            for (int i = 0; i < percentColors.size(); i++) {
                PanelItem item = percentColors.get(i);
                if (i == 0) {
                    drawLabel(item.getBoundary(), paint, canvas, iOffsetAngle);
                } else {
                    paint.setStrokeWidth(ringWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    int color = parseColorOrDefault(item.getColor());
                    // Amounts are percentages of the full 270°; amounts 30 and 70 sweep 81° (135
                    // to 216) and 189° (216 to 405).
                    float useSweepAngle = 270.0f * item.getAmount() / 100.0f;
                    paint.setColor(color);
                    canvas.drawArc(ringRect, iStartAngle, useSweepAngle, false, paint);
                    iStartAngle += useSweepAngle;
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                    // The segment name sits at the middle of its segment on the ring's outer
                    // radius.
                    float offsetAngle = iOffsetAngle + useSweepAngle / 2;
                    paint.setTextSize(DisplayUtil.spToPx(11, context));
                    String label = item.getLevelName();
                    float textWidth = paint.measureText(label);

                    float x = (float) (Math.sin(Math.toRadians(offsetAngle)) * (innerSize / 2));
                    float y = (float) (Math.cos(Math.toRadians(offsetAngle)) * (innerSize / 2));
                    // Because x is subtracted, x < 0 means right of centre, where the text starts
                    // 10px to the right; otherwise it ends 10px to the left, so names always
                    // extend outward.
                    if (x < 0) { // 起始在X方向多留出10像素
                        canvas.drawText(label, innerSize / 2 - x + padding + 10, innerSize / 2 + y + padding,
                                paint);
                    } else {
                        canvas.drawText(label, innerSize / 2 - x - (textWidth + 10) + padding, innerSize / 2 + y
                                + padding, paint);
                    }
                    iOffsetAngle = iOffsetAngle + useSweepAngle;// 下一个开始
                    // drawLabel changes the paint's text size, style and colour, which is why each
                    // iteration resets width, style and colour before its arc.
                    drawLabel(item.getBoundary(), paint, canvas, iOffsetAngle);// 在该段结束处画标签
                }
            }

            // -1 is the int value of Color.WHITE, and it stays when no segment matches, e.g. with
            // a single item.
            int color = -1;
            // 判断累加值的区间，控制颜色变化
            float segmentEnd = 0;
            for (int i = 0; i < percentColors.size(); i++) {
                PanelItem item = percentColors.get(i);
                if (i == 0) {
                    continue;
                }
                segmentEnd += item.getAmount();
                // Picks the first segment whose running total exceeds percent, or that reaches
                // 100; with amounts 30 and 70, percent 30 gives 30 - 30 = 0, not below 0, so the
                // second colour, while 29.99 gives the first.
                if (roundToTwoDecimals(percent) - roundToTwoDecimals(segmentEnd) < 0 || segmentEnd >= 100) {// percent落在当前区间内
                    color = parseColorOrDefault(item.getColor());
                    break;
                }
            }
            progressColor = color;

        } else {
            // Without segments the ring is one arc in arcColor, and progressColor keeps arcColor.
            canvas.drawArc(ringRect, startAngle, sweepAngle, false, paint);
        }

        paint.setStyle(Paint.Style.STROKE);

        RectF rectF = new RectF(0 + paddingOffsetLeft + padding, 0 + paddingOffsetTop + padding, innerSize - 0
                - paddingOffsetRight + padding, innerSize - 0 - paddingOffsetBottom + padding);

        // Inset half of arcTopPadding more than rectF, which the thinner track uses.
        RectF arcRectF = new RectF(paddingOffsetLeft + arcTopPadding / 2 + padding, paddingOffsetTop + arcTopPadding / 2
                + padding, innerSize - paddingOffsetRight - arcTopPadding / 2 + padding, innerSize - paddingOffsetBottom
                - arcTopPadding / 2 + padding);
        float fraction = this.percent / 100;

        // e.g. percent 40 gives a 108° progress arc from 135 and a 162° track from 243.
        float progressAngle = sweepAngle * fraction;
        float restAngle = sweepAngle - progressAngle;

        paint.setStrokeWidth(arcWidth);
        paint.setColor(progressColor);
        canvas.drawArc(arcRectF, startAngle, progressAngle, false, paint); // 进度→fraction*sweepAngle

        // The track is thinner than the progress arc by arcTopPadding.
        paint.setStrokeWidth(arcWidth - arcTopPadding);
        paint.setColor(trackColor);
        if (fraction != 1.0f) { // 若为百分之100了，则后面的其实为0
            canvas.drawArc(rectF, startAngle + progressAngle, restAngle, false, paint); // 剩余的圆→sweepAngle- sweepAngle*fraction
        }

        // -----画内部同心圆-----
        paint.setColor(arcColor);
        arcRectF = new RectF(paddingOffsetLeft + textOffset + padding, paddingOffsetTop + textOffset + padding,
                innerSize - paddingOffsetRight - textOffset + padding, innerSize - paddingOffsetBottom - textOffset
                        + padding);

        paint.setStrokeWidth(3 + textOffset);
        paint.setColor(lightTrackColor);
        // The inner arc always spans the full sweep, whatever the percent.
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, paint);

        // -----画仪表盘中心的小圆（先绘制，方便后续在圆上进行绘制）-----
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(lightTrackColor);
        // Centre y uses innerHeight while the rings use innerSize, so the discs sit at the ring
        // centre when height equals width, the onMeasure default.
        canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding, DisplayUtil.dpToPx(19, context), paint); // 边线
        paint.setColor(Color.parseColor("#6ed5da"));
        // centerRadius is set here and read by the pointer path below, so this must run first.
        centerRadius = DisplayUtil.dpToPx(10, context);
        canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding, centerRadius, paint); // 用于装指针轨迹
        paint.setColor(Color.parseColor("#4cc5cd"));
        canvas.drawCircle(innerSize / 2 + padding, innerHeight / 2 + padding, DisplayUtil.dpToPx(5, context), paint); // 中心

        // ---刻度---
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(1, context));
        paint.setColor(tickColor);
        // The default 18 gives 270 / 17 ≈ 15.9°; the loop skips i = 0 and i = tickCount - 1, so 16
        // ticks are drawn.
        float dotAngle = (float) sweepAngle / (tickCount - 1);// 相邻刻度间的角度
        for (int i = 1; i < tickCount - 1; i++) {
            // 旋转到一定的角度来画点，否则总是画在0度起始位置
            canvas.rotate(i * dotAngle - sweepAngle / 2, innerSize / 2 + padding, innerHeight / 2 + padding);
            int baseLineMax = 0;
            canvas.drawLine(innerSize / 2 + padding, padding + baseLineMax, innerSize / 2 + padding, padding
                    + baseLineMax + tickLength, paint);// 画刻度
            // Each tick is drawn pointing up at the top of the square and rotated by i * dotAngle
            // - 135 (i = 0 would be the arc start), and the rotation is undone right away so later
            // steps see an unrotated canvas.
            canvas.rotate(-(i * dotAngle - sweepAngle / 2), innerSize / 2 + padding, innerHeight / 2 + padding); // 旋转回来
        }

        // ----画指针轨迹+指针----
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(pointerColor);
        paint.setStrokeWidth(0);

        // Percent maps to a rotation about straight up: 0% gives -135° (arc start), 50% gives 0
        // and 100% gives 135° (arc end).
        canvas.rotate(sweepAngle * fraction - sweepAngle / 2, innerSize / 2 + padding, innerHeight / 2 + padding);
        paint.setColor(Color.parseColor("#6ed5da"));
        paint.setStyle(Paint.Style.FILL);
        // 原地上方画了一个等腰三角型作为指针
        Path path = new Path(); // 新建一个Path对象
        // The triangle rises from a 10dp base half a centre radius above the centre to the top of
        // the inset rect.
        path.moveTo(innerSize / 2 + padding, 0 + paddingOffsetTop + padding); // 此点为多边形的起点
        path.lineTo(innerSize / 2 - DisplayUtil.dpToPx(5, context) + padding, innerHeight / 2 - centerRadius / 2 + padding);
        path.lineTo(innerSize / 2 + DisplayUtil.dpToPx(5, context) + padding, innerHeight / 2 - centerRadius / 2 + padding);
        path.close();
        canvas.drawPath(path, paint);

        // 画完后旋转回来
        canvas.rotate(-(sweepAngle * fraction - sweepAngle / 2), innerSize / 2 + padding, innerHeight / 2 + padding);

        // ---绘制指示图片以及文字---
        // 可以加一个头像在中间
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);
        float textPointY = innerHeight / 2;// 文字起始点在中心上下
        // The caption offset below centre is h / 2 + h with an image, e.g. 22 + 45 = 67px for a
        // 45px bitmap, and a fixed default-height gap without one.
        if (image != null) {
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(image, DisplayUtil.dpToPx(40, context),
                    DisplayUtil.dpToPx(45, context)); // 指定高度
            // The bitmap's top edge is half its height below the centre, so it sits under the hub.
            canvas.drawBitmap(bitmap, innerSize / 2 - bitmap.getWidth() / 2 + padding, innerHeight / 2 + bitmap.getHeight()
                    / 2 + padding, paint); // 线上边左移动半个宽度，下边移动半个高度
            // 文字就在下半部分
            textPointY += bitmap.getHeight() / 2 + bitmap.getHeight();
        } else { // 没有图片时按默认图片高度留出位置
            // At density 1 this is 22 + 50 = 72px below the centre.
            textPointY += DisplayUtil.dpToPx(45, context) / 2 + DisplayUtil.dpToPx(50, context); // 向正下方移动出高度的宽度
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // The caption is centred on innerSize and drawn 20px below textPointY.
        float textWidth = paint.measureText(text);
        // 画在下方
        canvas.drawText(text, (innerSize - textWidth) / 2 + padding, textPointY + 20 + padding, paint);

        // 交给父类画
        super.onDraw(canvas);
    }

    private void drawLabel(String text, Paint paint, Canvas canvas, float offsetAngle) {
        // Null or empty text draws nothing, so an item without a boundary leaves its mark blank.
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(DisplayUtil.spToPx(10, context));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelColor);
            float textWidth = paint.measureText(text);
            float halfWidth = textWidth / 2; // 文字水平居中
            // Labels sit on a circle pulled in from the outer edge by two tick lengths plus a
            // quarter of the text width, so longer text moves further in.
            float x = (float) (Math.sin(Math.toRadians(offsetAngle)) * (innerSize / 2 - tickLength * 2 - textWidth / 4));
            float y = (float) (Math.cos(Math.toRadians(offsetAngle)) * (innerSize / 2 - tickLength * 2 - textWidth / 4));
            // 画不同的角度
            canvas.drawText(text, innerSize / 2 - x - halfWidth + padding, innerSize / 2 + y + padding, paint);
        }
    }

    private int parseColorOrDefault(String label) {
        int color = 0;
        try {
            color = Color.parseColor(label);
        } catch (Exception e) {
            // Any parse failure falls back to white.
            color = Color.parseColor("#ffffff");
        }
        return color;
    }

    public void setImageBitmap(Bitmap image) {
        this.image = image;
        invalidate();
    }

    public void setPercent(float percent) {
        // Out-of-range values are ignored and the previous percent stays; 0 and 100 are accepted.
        if (percent < 0 || percent > 100) {
            return;
        }
        this.percent = percent;
        invalidate();
    }

    public void setText(String text) {
        // Null or empty text is ignored, so this method cannot clear the caption.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            invalidate();
        }
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        invalidate();
    }

    /**
     * 多个颜色set进去
     * 
     * @param percentColors 各区间的颜色和占比
     */
    public void setPercentColors(ArrayList<PanelItem> percentColors) {
        // The list reference is stored, so later changes to it show at the next redraw.
        this.percentColors = percentColors;
        invalidate();
    }

    private float roundToTwoDecimals(float value) {
        // 对数据进行四舍五入，保留两位小数
        BigDecimal rounded = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        return rounded.floatValue();
    }


}
