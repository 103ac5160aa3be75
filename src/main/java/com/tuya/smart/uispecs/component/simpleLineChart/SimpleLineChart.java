/*
 * Renders a line chart from string data. onMeasure sizes the view from the dp settings, and onDraw
 * paints the x titles, the optional y labels, the filled line runs and then the dots with their
 * value text, in that order so the dots sit on top. Every setter stores its value and calls
 * invalidate or requestLayout, so settings may be changed in any order. The static yOf, parse and
 * label are shared with YAxisView, so both views place a value at the same height.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line chart of one series over 0..yAxisMax: one column of intervalWidth dp for each x title,
 * the point's value written above it, the area under the line filled with the shadow colour.
 * Sizes are in dp; a point that is no number leaves a gap.
 */
public class SimpleLineChart extends View {
    /** Room above the plot for the points' values and below it for the x titles, in dp. */
    static final int TOP_DP = 24;
    static final int BOTTOM_DP = 24;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean yAxisIsShow = true;
    private int heightDp = 200;
    /**
     * A value of 0 means no fixed width, and onMeasure then uses intervalWidthDp times the number
     * of x titles.
     */
    private int widthDp;
    private int intervalWidthDp = 50;
    private float yAxisMax = 100;
    private int yAxisNum = 5;
    private String[] xItems = new String[0];
    /**
     * Points are kept as strings so that a non-numeric entry can mark a gap; parse turns each one
     * into a Float or null.
     */
    private String[] points = new String[0];
    private int xAxisTextColor = Color.GRAY;
    private float xAxisFontSize = 12;
    private int pointColor = Color.BLUE;
    private int pointTextColor = Color.DKGRAY;
    private float pointFontSize = 12;
    private int shadowColor = Color.BLUE;
    private float shadowOpacity = 0.2f;

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    public void setYAxisIsShow(boolean show) {
        yAxisIsShow = show;
        invalidate();
    }

    public void setHeight(int heightDp) {
        this.heightDp = heightDp;
        requestLayout();
    }

    public void setWidth(int widthDp) {
        this.widthDp = widthDp;
        requestLayout();
    }

    public void setXAxisintervalWidth(int intervalWidthDp) {
        this.intervalWidthDp = intervalWidthDp;
        invalidate();
    }

    public void setYAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
        invalidate();
    }

    public void setYAxisNum(int yAxisNum) {
        this.yAxisNum = yAxisNum;
        invalidate();
    }

    public void setXItem(String[] xItems) {
        this.xItems = xItems;
        requestLayout();
        invalidate();
    }

    public void setXAxisTextColor(int color) {
        xAxisTextColor = color;
        invalidate();
    }

    public void setXAxisFontSize(float size) {
        xAxisFontSize = size;
        invalidate();
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public void setPoints(String[] points) {
        this.points = points;
        invalidate();
    }

    public void setPointTextColor(int color) {
        pointTextColor = color;
        invalidate();
    }

    public void setPointFontSize(float size) {
        pointFontSize = size;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowColorOpacity(float opacity) {
        shadowOpacity = opacity;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 7 titles at 50 dp with density 2 give 700 px. The parent's measure specs
        // are ignored, so this size is always the one used.
        int width = widthDp > 0 ? widthDp : intervalWidthDp * xItems.length;
        setMeasuredDimension((int) (width * density), (int) (heightDp * density));
    }

    /** The pixel x of column i's centre. */
    public float xOf(int i) {
        return (i + 0.5f) * intervalWidthDp * density;
    }

    /** The pixel y of a value, 0 at the plot's bottom and yAxisMax at its top. */
    public float yOf(float value) {
        return yOf(value, yAxisMax, heightDp * density, density);
    }

    static float yOf(float value, float max, float height, float density) {
        float top = TOP_DP * density;
        float bottom = height - BOTTOM_DP * density;
        // Example with height 400 px and density 2: top is 48 and bottom is 352, so value 50 of
        // max 100 gives 352 − 0.5 × 304 = 200. A max of zero or less puts every value on the
        // bottom line instead of dividing by it. Values are not clamped to the plot.
        return max <= 0 ? bottom : bottom - value / max * (bottom - top);
    }

    static Float parse(String value) {
        try {
            // Null text and text that Float.parseFloat rejects both give null, which the callers
            // treat as a missing point.
            return value == null ? null : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String label(float value) {
        // Whole numbers print without a fraction, so 20.0 gives "20" while 12.5 stays "12.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight() - BOTTOM_DP * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(xAxisTextColor);
        textPaint.setTextSize(xAxisFontSize * density);
        for (int i = 0; i < xItems.length; i++) {
            // The baseline sits half of the margin's spare height above the bottom. With a 24 dp
            // margin, a 12 dp font and density 2, that is getHeight() − 12.
            canvas.drawText(xItems[i], xOf(i), getHeight() - (BOTTOM_DP * density - xAxisFontSize * density) / 2, textPaint);
        }
        if (yAxisIsShow && yAxisNum > 0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i <= yAxisNum; i++) {
                // With max 100 and yAxisNum 5, this gives the labels 0, 20, 40, 60, 80 and 100,
                // drawn left-aligned at x 0 with the x-axis text settings.
                float value = yAxisMax * i / yAxisNum;
                canvas.drawText(label(value), 0, yOf(value), textPaint);
            }
        }
        // Each unbroken run of numbers is one line with its shadow under it.
        Path line = null;
        Path shadow = null;
        float lastX = 0;
        shadowPaint.setColor(shadowColor);
        // Opacity is clamped to 0..1 and scaled to an alpha, so 0.2 gives 51; setAlpha after
        // setColor replaces the colour's own alpha.
        shadowPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, shadowOpacity))));
        linePaint.setColor(pointColor);
        linePaint.setStyle(Paint.Style.STROKE);
        // The loop runs one step past the end with a null value, so the last open run is closed
        // and drawn like any other gap.
        for (int i = 0; i <= points.length; i++) {
            Float value = i < points.length ? parse(points[i]) : null;
            if (value == null) {
                if (line != null) {
                    // The shadow began at the first x on the bottom line and followed the points.
                    // It now drops back to the bottom at the run's last x, so close() seals a
                    // polygon under the line. The shadow is drawn before the line so the fill does
                    // not cover the stroke.
                    shadow.lineTo(lastX, bottom);
                    shadow.close();
                    canvas.drawPath(shadow, shadowPaint);
                    canvas.drawPath(line, linePaint);
                }
                line = null;
                continue;
            }
            float x = xOf(i);
            float y = yOf(value);
            if (line == null) {
                line = new Path();
                line.moveTo(x, y);
                shadow = new Path();
                // A run of a single point strokes nothing, but its dot is still drawn by the last
                // loop.
                shadow.moveTo(x, bottom);
            } else {
                line.lineTo(x, y);
            }
            shadow.lineTo(x, y);
            lastX = x;
        }
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(pointTextColor);
        textPaint.setTextSize(pointFontSize * density);
        for (int i = 0; i < points.length; i++) {
            Float value = parse(points[i]);
            if (value != null) {
                canvas.drawCircle(xOf(i), yOf(value), 3 * density, linePaint);
                canvas.drawText(points[i], xOf(i), yOf(value) - 6 * density, textPaint);
            }
        }
    }
}
