/*
 * Draws only the right-aligned y labels of a chart, using SimpleLineChart's static yOf and label
 * so each value sits at the height the chart gives it. onMeasure makes the view as wide as the
 * label of yAxisMax plus 8 dp and as tall as heightDp. Setters that change either size call
 * requestLayout. To line up with the chart, heightDp, yAxisMax and yAxisNum must be set to the
 * same values on both views.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The y axis that stays beside a scrolling SimpleLineChart: yAxisNum + 1 values from 0 to
 * yAxisMax, each at the height the chart draws that value (same height in dp, same margins).
 */
public class YAxisView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int heightDp = 200;
    private float yAxisMax = 100;
    private int yAxisNum = 5;
    private float fontSize = 12;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setHeight(int heightDp) {
        this.heightDp = heightDp;
        requestLayout();
    }

    public void setYAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
        requestLayout();
    }

    public void setYAxisNum(int yAxisNum) {
        this.yAxisNum = yAxisNum;
        invalidate();
    }

    public void setYAxisTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setYAxisFontSize(float size) {
        fontSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(fontSize * density);
        float width = textPaint.measureText(SimpleLineChart.label(yAxisMax)) + 8 * density;
        setMeasuredDimension((int) width, (int) (heightDp * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of zero or less draws nothing, which also avoids dividing by it below.
        if (yAxisNum <= 0) {
            return;
        }
        textPaint.setTextSize(fontSize * density);
        for (int i = 0; i <= yAxisNum; i++) {
            float value = yAxisMax * i / yAxisNum;
            float y = SimpleLineChart.yOf(value, yAxisMax, getHeight(), density);
            // Each label is right-aligned 4 dp in from the right edge. Its baseline is pushed down
            // by a third of the font size, so the digits sit roughly centred on the value's
            // height.
            canvas.drawText(SimpleLineChart.label(value), getWidth() - 4 * density, y + fontSize * density / 3, textPaint);
        }
    }
}
