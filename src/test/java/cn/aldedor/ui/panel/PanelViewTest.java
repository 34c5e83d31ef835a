/*
 * Checks PanelView's drawing by handing it Canvas subclasses that record calls instead of
 * painting. One keeps the paint colour of the thinnest arc starting at 135 degrees, taken as the
 * progress colour. The other counts lines drawn in the tick colour. Each panel is measured 400
 * square and drawn without layout, and each test sees only the calls its overridden method
 * receives.
 */
package cn.aldedor.ui.panel;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PanelViewTest {

    /** Colour of the progress arc: the thinnest arc drawn from the start angle (135). */
    private static int progressColour(PanelView panel, float percent) {
        // One-element arrays let the anonymous Canvas write its findings back to this method.
        final int[] colour = new int[1];
        final float[] width = { Float.MAX_VALUE };
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // Several arcs may start at 135, and the thinnest stroke wins. The MAX_VALUE start
                // is replaced by the first match.
                if (startAngle == 135 && paint.getStrokeWidth() < width[0]) {
                    width[0] = paint.getStrokeWidth();
                    colour[0] = paint.getColor();
                }
            }
        };
        // The percent is set before measure and draw, so the recorded arc reflects it.
        panel.setPercent(percent);
        panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.draw(canvas);
        return colour[0];
    }

    @Test
    public void progressTakesTheColourOfTheSegmentHoldingThePercent() {
        PanelView panel = new PanelView(RuntimeEnvironment.getApplication());
        ArrayList<PanelItem> segments = new ArrayList<PanelItem>();
        // The first numbers 0, 30, 30, 40 add up to 100, and the last strings mark the running
        // ends 0, 30, 60, 100, giving red, green and blue bands.
        segments.add(new PanelItem(0, "", "", "0"));
        segments.add(new PanelItem(30, "#ff0000", "low", "30"));
        segments.add(new PanelItem(30, "#00ff00", "mid", "60"));
        segments.add(new PanelItem(40, "#0000ff", "high", "100"));
        panel.setPercentColors(segments);
        panel.setText("cm");

        // A boundary belongs to the band above it: 30 is green, not red. 59.5 is still green, and
        // 100 is blue.
        assertEquals(Color.RED, progressColour(panel, 10));
        assertEquals(Color.GREEN, progressColour(panel, 30));
        assertEquals(Color.GREEN, progressColour(panel, 59.5f));
        assertEquals(Color.BLUE, progressColour(panel, 100));
    }

    /**
     * Runs at xxhdpi to show that the tick count does not grow with screen density.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aDenseScreenGetsAsManyTicksAsAnyOther() {
        // Counts only lines drawn with the tick paint colour; all other lines are ignored.
        final int[] ticks = new int[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getColor() == Color.parseColor("#99ffffff")) {
                    ticks[0]++;
                }
            }
        };
        PanelView panel = new PanelView(RuntimeEnvironment.getApplication());
        panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The expected count, 16, is fixed and independent of density.
        panel.draw(canvas);
        // The two ends of the arc get none.
        assertEquals(18 - 2, ticks[0]);
    }
}
