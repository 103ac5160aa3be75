/*
 * Draws the y titles and the vertical axis line for a chart that scrolls beside it. Positions come
 * from MultiLineChart.yOf and bottomArea, fed with this view's own height, y titles, x titles and
 * font sizes. Those setters must get the same values as the chart's, and both views need the same
 * height, for the labels to line up with the grid lines.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The y axis beside a scrolling MultiLineChart: the y titles at the heights the chart draws them
 * (the x titles' font size and presence give the same room underneath) and the axis line.
 */
public class YAxisView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private final float density;
    private float heightDp = 200;
    private String[] yItems = new String[0];
    private String[] xItems = new String[0];
    private float yFontSize = 12;
    private float xFontSize = 12;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        // Right-aligned, so every title ends at the same x, next to the axis.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        axisPaint.setColor(Color.LTGRAY);
    }

    public void setAxisLineColor(int color) {
        axisPaint.setColor(color);
        invalidate();
    }

    public void setHeight(float heightDp) {
        this.heightDp = heightDp;
        requestLayout();
    }

    public void setYItem(String[] yItems) {
        this.yItems = yItems;
        requestLayout();
        invalidate();
    }

    public void setXItem(String[] xItems) {
        this.xItems = xItems;
        // Only the count of x titles matters here: an empty array removes the room left under the
        // plot.
        invalidate();
    }

    public void setYAxisTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setYAxisFontSize(float size) {
        yFontSize = size;
        requestLayout();
        invalidate();
    }

    public void setXAxisFontSize(float size) {
        xFontSize = size;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is set here because measureText depends on it and onDraw may not have run
        // yet.
        textPaint.setTextSize(yFontSize * density);
        float width = 0;
        for (String item : yItems) {
            width = Math.max(width, textPaint.measureText(item));
        }
        // The width fits the longest y title plus 8 dp of gap; the parent's measure specs are
        // ignored.
        setMeasuredDimension((int) (width + 8 * density), (int) (heightDp * density));
    }

    public float yOf(float value) {
        return MultiLineChart.yOf(value, yItems, getHeight(), yFontSize * density,
                MultiLineChart.bottomArea(xItems, xFontSize, density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(yFontSize * density);
        for (String item : yItems) {
            Float v = MultiLineChart.parse(item);
            if (v != null) {
                // Drawn 6 dp left of the right edge; adding a third of the font size moves the
                // baseline down so the text sits about centred on the value's height.
                canvas.drawText(item, getWidth() - 6 * density, yOf(v) + yFontSize * density / 3, textPaint);
            }
        }
        float bottom = getHeight() - MultiLineChart.bottomArea(xItems, xFontSize, density);
        // At getWidth() - 1 so that the line falls inside the view.
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, bottom, axisPaint);
    }
}
