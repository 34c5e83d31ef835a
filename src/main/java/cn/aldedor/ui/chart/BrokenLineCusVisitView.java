/*
 * Draws a two-series point-and-line chart that is 50dp wide per data item, so it can be wider than
 * its parent. setYLabels supplies the value range (minValue to maxValue) and the number of
 * horizontal grid lines, and setData supplies the points and triggers a new measure. onDraw paints
 * alternating column stripes, then the grid, then the avg series and finally the score series on
 * top. Each value is mapped linearly so that minValue sits on the bottom axis and maxValue on the
 * first grid line, and a value of -1 leaves a gap with no point or connecting line.
 */
package cn.aldedor.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.aldedor.moudleData.home.ScoreSummary;

import java.util.List;

public class BrokenLineCusVisitView extends View {

    private Paint bgPaint;
    private Paint gridPaint;
    private Paint whitePaint;
    private Paint stripePaint;
    private Paint seriesPaint;
    private Paint labelPaint;
    private Paint pointPaint;
    private Paint barPaint;
    private List<ScoreSummary> data;
    private List<LabelValue> secondData;

    private int totalWidth;
    private int totalHeight;
    /**
     * Set to 50dp in onMeasure; each data item owns one column and its point sits at the column
     * centre.
     */
    private int columnWidth;
    private int labelCount = 6;
    private String[] yLabels;
    /**
     * Y轴最小值、最大值
     */
    private float minValue = 0;
    private float maxValue = 0;
    private int bottomPadding;
    private int pointRadius;
    private int strokeWidth;
    /**
     * Pixel height of one grid row, recomputed in every onDraw.
     */
    private int unitStep;
    private Paint highlightPaint;


    public BrokenLineCusVisitView(Context context) {
        this(context, null);
    }

    /**
     * Paints are created here, and the context-only constructor comes here too.
     */
    public BrokenLineCusVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        setWillNotDraw(false);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.TRANSPARENT);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0xFFF1F1F1);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(0xFFFFFFFF);

        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setColor(0xFFF7F7F7);

        seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint.setColor(0xFF24D7D1);
        seriesPaint.setTextSize(spToPx(8));
        seriesPaint.setTextAlign(Paint.Align.CENTER);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(0xFF24D7D1);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(0x33F3AD68);

        pointRadius = dpToPx(4);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);

        strokeWidth = dpToPx(2);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF676767);

        labelPaint.setTextSize(spToPx(9));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        requestLayout();
        invalidate();
    }

    public void setData(List<ScoreSummary> data) {

        this.data = data;

        // requestLayout is needed because the measured width is columnWidth times data.size().
        requestLayout();
        invalidate();
    }

    public void setSecondData(List<LabelValue> data) {

        this.secondData = data;

        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (yLabels != null) labelCount = yLabels.length;
        // Integer division; e.g. a 160px view with a 20px band and 6 rows gives 140 / 6 = 23, so
        // the last grid line falls at 138, 2px above the band.
        unitStep = ((totalHeight - bottomPadding) / labelCount);

        // 背景白色
        canvas.drawColor(Color.WHITE);

        // 画图表区域（透明）
        canvas.drawRect(0, 0, totalWidth, totalHeight - bottomPadding, bgPaint);

        // 画背景
        int left = columnWidth / 2;
        int size = 5;
        // At least five stripes are painted even with fewer items; with more, there is one per
        // item, starting with white at column 0.
        if (data != null && data.size() >= 5) size = data.size();
        for (int i = 0; i < size; i++) {
            Paint tempBg = i % 2 == 0 ? whitePaint : stripePaint;
            canvas.drawRoundRect(new RectF(i * columnWidth, 0, (i + 1) * columnWidth, totalHeight - bottomPadding), 0, 0, tempBg);
        }

        // 画网格
        for (int i = 0; i < labelCount; i++) {
            // The last line is the bottom axis and gets the darker colour; the others the light one.
            if (i == labelCount - 1) {
                // gridPaint is shared across lines, so each pass sets its colour and width instead
                // of relying on what initPaints gave it.
                gridPaint.setColor(0xFFE7E7E7);
                gridPaint.setStrokeWidth(dpToPx(1));
            } else {
                gridPaint.setColor(0xFFF1F1F1);
                gridPaint.setStrokeWidth(dpToPx(1));
            }
            // Lines go at unitStep * (i + 1), so none is drawn at y 0 and the last one lies at
            // unitStep * labelCount, the chart bottom.
            canvas.drawLine(-0, unitStep * (i + 1), totalWidth, unitStep * (i + 1), gridPaint); // 其实画笔的线条是集中与顶点上下的：因此只是画了一半而已
        }

        int offsetY = totalHeight - bottomPadding;

        // 画点线图 (none until setData gives the data)
        if (data != null) {
            // The avg series is drawn first so the score series paints over it where they overlap.
            drawAvgSeries(canvas, left, offsetY, unitStep);
            drawScoreSeries(canvas, left, offsetY, unitStep);
        }

    }

    private void drawScoreSeries(Canvas canvas, int left, int offsetY, int unitw) {
        // With labels 0 to 100 the range is 100; a score of 50 in the 160px example maps to y =
        // 140 - (140 - 23) * 0.5 = 81.5, halfway between the axis and the first grid line.
        float maxMinus = maxValue - minValue;

        // 划连线
        seriesPaint.setColor(0xFF24D7D1);
        // seriesPaint and pointPaint are shared with drawAvgSeries, so colour and width are set
        // again here on every call.
        pointPaint.setColor(0xFF24D7D1);
        seriesPaint.setStrokeWidth(dpToPx(3));

        float score = 0f;
        for (int i = 0; i < data.size(); i++) {
            score = data.get(i).score;
            // Fraction of the label range; it is computed before the -1 check but only used when
            // the value is present.
            float absValue = (score - minValue) / maxMinus;
            // The value text prints the float form (85 shows as "85.0") 10dp above the point,
            // while avg text goes 13dp below its point so the two rarely collide.
            if (score != -1) {
                // 若有下一个点且下一个点也存在
                if (i != data.size() - 1 && data.get(i + 1).score != -1) {
                    // The segment end repeats the same mapping inline for the next item.
                    canvas.drawLine(left + i * columnWidth, offsetY - (offsetY - unitw) * absValue,
                        left + (i + 1) * columnWidth, offsetY - (data.get(i + 1).score - minValue) * (offsetY - unitw) / maxMinus, seriesPaint);
                }
                // 画点
                canvas.drawCircle(left + i * columnWidth, offsetY - (offsetY - unitw) * absValue, pointRadius, pointPaint);
                // 点上画注释
                canvas.drawText(score + "", left + i * columnWidth, offsetY - (offsetY - unitw) * absValue - dpToPx(10), seriesPaint);

                // x坐标值(居中，剩余半格左右相等)
                canvas.drawText(data.get(i).ds, left + i * columnWidth, totalHeight - bottomPadding / 2, labelPaint);
            }
        }
    }

    private void drawAvgSeries(Canvas canvas, int left, int offsetY, int unitw) {
        float maxMinus = maxValue - minValue;

        seriesPaint.setColor(0xFFE46252);
        pointPaint.setColor(0xFFE46252);
        seriesPaint.setStrokeWidth(dpToPx(2));

        float avg = 0f;
        for (int i = 0; i < data.size(); i++) {
            avg = data.get(i).avg;
            float absValue = (avg - minValue) / maxMinus;
            // A value of -1 marks a missing point, handled the same way as in drawScoreSeries.
            if (avg != -1) {
                if (i != data.size() - 1 && data.get(i + 1).avg != -1) {
                    canvas.drawLine(left + i * columnWidth, offsetY - (offsetY - unitw) * absValue,
                        left + (i + 1) * columnWidth, offsetY - (data.get(i + 1).avg - minValue) * (offsetY - unitw) / maxMinus, seriesPaint);
                }
                canvas.drawCircle(left + i * columnWidth, offsetY - (offsetY - unitw) * absValue, pointRadius, pointPaint);
                // The column's ds text is drawn here and in drawScoreSeries at the same spot, so
                // it appears when either value is present.
                canvas.drawText(avg + "", left + i * columnWidth, offsetY - (offsetY - unitw) * absValue + dpToPx(13), seriesPaint);

                // x坐标值(居中，剩余半格左右相等)
                canvas.drawText(data.get(i).ds, left + i * columnWidth, totalHeight - bottomPadding / 2, labelPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, int offsetY) {
        seriesPaint.setColor(0xFFF3AD68);
        seriesPaint.setStrokeWidth(dpToPx(1));
        // barStep is the chart-area height; the bar height comes from the index only, 40% for
        // entries 0, 3, 6... and 20% for the rest, e.g. 140 - 140 * 40 / 100 = 84, with the filled
        // rectangle reaching 50px below that line.
        float barStep = ((float) totalHeight - bottomPadding);
        int barHeight = 0;
        for (int i = 0; i < secondData.size(); i++) {
            if (i % 3 == 0) {
                barHeight = 40;
            } else {
                barHeight = 20;
            }
            canvas.drawLine(i * columnWidth, (int) barStep - (int) barStep * barHeight / 100, (i + 1) * columnWidth,
                (int) barStep - (int) barStep * barHeight / 100, seriesPaint);
            canvas.drawRoundRect(new RectF(i * columnWidth, (int) barStep - (int) barStep * barHeight / 100, (i + 1) * columnWidth,
                (int) barStep - (int) barStep * barHeight / 100 + 50), 0, 0, barPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        columnWidth = dpToPx(50);
        // With null data no size is set here, so the one from super.onMeasure stands, and
        // totalWidth, totalHeight and bottomPadding stay 0 until data arrives.
        if (data != null) {
            if (data.size() == 0) {
                totalWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            } else {
                // e.g. 7 items at density 2 give 7 * 100 = 700px, regardless of the width spec.
                totalWidth = columnWidth * data.size();
            }
            totalHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            bottomPadding = dpToPx(20);
            setMeasuredDimension(totalWidth, totalHeight);
        }
    }

    /**
     * 设置Y坐标的标签（按升序，从小到大）
     *
     * @param labels Y轴标签
     */
    public void setYLabels(String[] labels) {
        if (labels != null) {
            yLabels = labels;
            // Both bounds restart at 0 on each call, so maxValue never drops below 0.
            minValue = 0;
            maxValue = 0;
            float currentValue;
            for (int i = 0; i < labels.length; i++) {
                currentValue = parseFloatOrDefault(labels[i]);
                if (currentValue != -1) { // 若解析出异常则为-1
                    // Only the first label seeds minValue; {"20","40","60"} gives 20 to 60, but
                    // {"x","40","60"} leaves minValue at 0, giving 0 to 60.
                    if (i == 0) {
                        minValue = currentValue;
                    }
                    if (currentValue < minValue) {
                        minValue = currentValue;
                    }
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
        // The cast truncates, e.g. 2dp at density 1.75 is 3.5 and becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    protected int spToPx(int sp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
}
