/*
 * Draws a Y-axis label strip on a white background. setYLabels stores the label strings and their
 * largest parsable value, and onMeasure fixes the size and a 20dp bottom band. onDraw spreads the
 * labels over the height above that band, with the first label lowest, and draws a vertical line
 * down the right edge. Labels are right-aligned against the measured width of the formatted
 * maxValue; until setYLabels runs, the area is split into the default six rows and no text is
 * drawn.
 */
package cn.aldedor.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.aldedor.format.NumberUtil;

public class BrokenLine extends View {

    private Paint axisPaint;

    private Paint linePaint;

    private Paint labelPaint;

    private int width;

    private int height;

    private float unitHeight;

    private int labelCount = 6;

    private String[] yLabels;

    /** 默认最大值 */
    private float maxValue = 0;

    private int bottomPadding;

    public BrokenLine(Context context) {
        this(context, null);
    }

    /**
     * Paints are created here, and the context-only constructor comes here too.
     */
    public BrokenLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        setWillNotDraw(false);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.TRANSPARENT);

        // 标签文字
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF676767);
        labelPaint.setTextSize(spToPx(9));

        // 边线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFE7E7E7);
        linePaint.setStrokeWidth(dpToPx(2));

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (yLabels != null) labelCount = yLabels.length;
        // Row height; e.g. height 140px with a 20px band and 6 labels gives 20px rows, so
        // baselines sit near 120, 100, ... 20.
        unitHeight = ((float) height - bottomPadding) / labelCount;

        // 背景白色
        canvas.drawColor(Color.WHITE);

        // 画图表区域（透明）
        canvas.drawRect(0, 0, width, height - bottomPadding, axisPaint);

        float labelFontVerticalOffset = (labelPaint.descent() + labelPaint.ascent()) / 2;
        float maxWidth = labelPaint.measureText("" + NumberUtil.formatFloat(maxValue, NumberUtil.zeroOneDecimalPattern));

        if (yLabels != null) {
            // The array is read forward while i counts down from its length, so yLabels[0] lands
            // on the lowest row (unitHeight * length) and the last label on the top row
            // (unitHeight * 1).
            for (int it = 0, i = yLabels.length; i >= 1; i--, it++) {
                // 文本右对齐
                String str = NumberUtil.formatFloat(NumberUtil.parseFloatOrDefault(yLabels[it], 0f), NumberUtil.zeroOneDecimalPattern);
                canvas.drawText(str, maxWidth - labelPaint.measureText("" + str), unitHeight * i - labelFontVerticalOffset / 2, labelPaint);
            }
        }

        // 右侧边线
        canvas.drawLine(width, 0, width, height - bottomPadding + dpToPx(1) / 2, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        bottomPadding = dpToPx(20);

        setMeasuredDimension(width, height);
    }

    /**
     * 设置Y坐标的标签（按升序，从小到大）
     *
     * @param labels Y轴标签
     */
    public void setYLabels(String[] labels) {
        // A null array is ignored and the previous labels and maximum stay.
        if (labels != null) {
            yLabels = labels;
            // Restarting at 0 keeps maxValue from going below zero, so all-negative labels leave
            // it at 0.
            maxValue = 0;
            float currentValue;
            for (int i = 0; i < labels.length; i++) {
                currentValue = parseFloatOrDefault(labels[i]);
                // Since -1 marks a parse failure, a label that really reads -1 is skipped too.
                if (currentValue != -1) { // 若解析出异常则为-1
                    if (currentValue > maxValue) {
                        maxValue = currentValue;
                    }
                }
            }
            invalidate();
        }
    }

    private float parseFloatOrDefault(String str) {
        float f = -1f;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return f;
    }

    protected int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    protected int spToPx(int sp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
}
