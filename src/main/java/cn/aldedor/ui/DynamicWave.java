/*
 * Animates three translucent gray sine waves that fill the bottom of the view, each scrolling
 * sideways at its own speed. onMeasure fixes the vertical baselines, and onSizeChanged builds one
 * sine period across the width. Each onDraw then copies that table, rotated by each layer's
 * offset, into the layer arrays, paints one vertical line per pixel column, advances the offsets
 * and requests the next frame. onDraw depends on the arrays that onSizeChanged creates.
 */
package cn.aldedor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import cn.aldedor.util.DisplayUtil;

/**
 * Dynamic waves like experience the tide rose;
 *
 */
public class DynamicWave extends View {

    private Context context;

    // /////////////////////////////////////////////////////////////////////
    // wave parameter setting
    /**
     * 浪的摆动幅度:单位dip
     */
    private static final float AMPLITUDE_DP = 30;

    /**
     * 浪O的移动速度
     */
    private static final int DEFAULT_SPEED_A = 4;

    /**
     * 浪N的移动速度
     */
    private static final int DEFAULT_SPEED_B = 2;

    /**
     * 绘制过滤器要设置的标志
     */
    private static final int SET_FILTER_FLAGS = 3;

    /**
     * 浪O的周期
     */
    private static final int DEFAULT_LENGTH_A = 22;

    /**
     * 浪N的周期
     */
    private static final int DEFAULT_LENGTH_B = 22;
    /**
     * 浪M的周期
     */
    private static final int DEFAULT_LENGTH_C = 22;

    private static final int CLEAR_FILTER_FLAGS = 0;

    private static final int COLOR_FRONT = 0x77CCCCCC;
    private static final int COLOR_MIDDLE = 0x55CCCCCC;
    private static final int COLOR_BACK = 0x33CCCCCC;
    // /////////////////////////////////////////////////////////////////////
    /**
     * 控件的宽度
     */
    private int waveWidth;
    /**
     * 控件的高度
     */
    private int waveHeight;
    private int amplitudePx;
    /**
     * 浪O的移动速度
     */
    private int frontSpeedPx;
    /**
     * 浪N的移动速度
     */
    private int middleSpeedPx;
    /**
     * 浪M的移动速度
     */
    private int backSpeedPx;
    private Paint frontPaint;
    private Paint backPaint;
    private Paint middlePaint;
    private int frontY;
    private int backY;
    private int middleY;
    /**
     * 正弦函数的一个波长的数值，共waveWidth个
     */
    private float[] sineTable;
    private float[] frontWave;
    private float[] backWave;
    private float[] middleWave;
    private DrawFilter drawFilter;

    private int frontOffset;
    private int middleOffset;
    private int backOffset;

    private float angleStep;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Amplitude and speeds are converted once from dp to pixels; a speed is how many pixels a
        // layer's phase moves per frame. The back layer uses a literal 3 dp.
        amplitudePx = DisplayUtil.dpToPx(AMPLITUDE_DP, this.context);
        frontSpeedPx = DisplayUtil.dpToPx(DEFAULT_SPEED_A, this.context);
        middleSpeedPx = DisplayUtil.dpToPx(DEFAULT_SPEED_B, this.context);
        backSpeedPx = DisplayUtil.dpToPx(3, this.context);


        initPaints();
    }

    private void initPaints() {

        // 创建画笔对象
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(COLOR_FRONT);

        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);
        middlePaint.setStyle(Paint.Style.FILL);
        middlePaint.setColor(COLOR_MIDDLE);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(COLOR_BACK);

        // Clears no paint flags and sets 3, which is Paint.ANTI_ALIAS_FLAG plus
        // Paint.FILTER_BITMAP_FLAG, for everything drawn on this canvas.
        drawFilter = new PaintFlagsDrawFilter(CLEAR_FILTER_FLAGS,
                SET_FILTER_FLAGS);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        shiftWaves();

        // Each column gets a line from that layer's wave surface down to the bottom edge. The
        // three layers share one baseline and differ only in phase and color, so the later-drawn
        // layers blend over the earlier ones through their alpha.
        for (int i = 0; i < waveWidth; i++) {
            canvas.drawLine(i, waveHeight - frontWave[i] - frontY, i,
                    waveHeight, frontPaint);
            canvas.drawLine(i, waveHeight - middleWave[i] - middleY, i,
                    waveHeight, middlePaint);
            canvas.drawLine(i, waveHeight - backWave[i] - backY, i, waveHeight,
                    backPaint);

        }

        // An offset resets to 0 rather than keeping the remainder past the width. Front resets on
        // reaching the width, the others only after passing it; an offset equal to the width still
        // works in shiftWaves, because it copies nothing first and then the whole table unshifted.
        frontOffset += frontSpeedPx;

        middleOffset += middleSpeedPx;

        backOffset += backSpeedPx;

        if (frontOffset >= waveWidth) {
            frontOffset = 0;
        }

        if (middleOffset > waveWidth) {
            middleOffset = 0;
        }

        if (backOffset > waveWidth) {
            backOffset = 0;
        }

        // 引起view重绘
        postInvalidate();
    }

    private void shiftWaves() {
        // 按照正弦函数，计算波形
        int sub = sineTable.length - frontOffset;

        System.arraycopy(sineTable, frontOffset, frontWave, 0, sub);

        System.arraycopy(sineTable, 0, frontWave, sub, frontOffset);

        sub = sineTable.length - middleOffset;

        System.arraycopy(sineTable, middleOffset, middleWave, 0, sub);

        System.arraycopy(sineTable, 0, middleWave, sub, middleOffset);

        sub = sineTable.length - backOffset;

        System.arraycopy(sineTable, backOffset, backWave, 0, sub);

        System.arraycopy(sineTable, 0, backWave, sub, backOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        this.waveWidth = w;
        this.waveHeight = h;
        // Offsets of a wider view would pass the new tables' end.
        frontOffset = middleOffset = backOffset = 0;

        // One full sine period spans the width: angleStep is 2π/width, so entry i holds
        // amplitudePx·sin(2πi/width), ranging from -amplitudePx to +amplitudePx.
        sineTable = new float[waveWidth];

        frontWave = new float[waveWidth];
        middleWave = new float[waveWidth];
        backWave = new float[waveWidth];

        angleStep = (float) (Math.PI * 2 / waveWidth);

        for (int i = 0; i < waveWidth; i++) {
            sineTable[i] = (float) (amplitudePx * Math.sin(angleStep * i)
                    + 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        // Any mode other than EXACTLY, that is AT_MOST or UNSPECIFIED, ignores the spec size and
        // uses 200 dp for that side.
        int defaultSize = DisplayUtil.dpToPx(200, context);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize
                : defaultSize;
        int height = (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize
                : defaultSize;

        // When the final height matches this one, a line starts at amplitudePx minus the wave
        // value, so the surfaces stay within the top 2×amplitudePx pixels. With a 60 px amplitude,
        // a crest starts at y 0 and a trough at y 120.
        frontY = height - DisplayUtil.dpToPx(AMPLITUDE_DP, context);
        middleY = height - DisplayUtil.dpToPx(AMPLITUDE_DP, context);
        backY = height - DisplayUtil.dpToPx(AMPLITUDE_DP, context);

        setMeasuredDimension(width, height);
    }
}
