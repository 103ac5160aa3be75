/*
 * Draws a narrow column that pairs with CurveLineChart: three translucent band rectangles, and the
 * numeric y titles placed with CurveLineChart.yOf, so they line up with the chart's grid when
 * height, titles and font size match. The Celsius band bounds are converted into the active unit,
 * mapped to heights and clamped into the plot. onMeasure sets the width from the widest title, so
 * changing the titles or the font size goes through layout.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The temperature axis beside the scrolling CurveLineChart: the y titles at the chart's heights,
 * over three coloured bands (normal, low fever, high fever) at their given opacities.
 */
public class YAxisView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its colour is set and then its alpha overwritten for each band in turn.
     */
    private final Paint areaPaint = new Paint();
    private final float density;
    private int heightPx;
    private String[] yItems = new String[0];
    private float fontSize = 12;
    private boolean centigrade = true;
    private int normalColor = Color.parseColor("#00B294");
    private int lowFeverColor = Color.parseColor("#FFA000");
    private int highFeverColor = Color.parseColor("#FF4444");
    private float normalOpacity = 0.1f;
    private float lowFeverOpacity = 0.1f;
    private float highFeverOpacity = 0.1f;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setHeight(int heightPx) {
        this.heightPx = heightPx;
        requestLayout();
    }

    public void setYItem(String[] yItems) {
        this.yItems = yItems;
        // Layout is requested because the view's width depends on the widest title.
        requestLayout();
        invalidate();
    }

    public void setYAxisTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setYAxisFontSize(float size) {
        fontSize = size;
        // Only requests layout: the new size is applied to the text paint in onMeasure and again
        // in onDraw.
        requestLayout();
    }

    public void setIsentigrade(boolean centigrade) {
        this.centigrade = centigrade;
        invalidate();
    }

    public void setNormalTempAreaColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setLowFeverTempAreaColor(int color) {
        lowFeverColor = color;
        invalidate();
    }

    public void setHighFeverTempAreaColor(int color) {
        highFeverColor = color;
        invalidate();
    }

    public void setNormalTempColorOpacity(float opacity) {
        normalOpacity = opacity;
        invalidate();
    }

    public void setLowFeverColorOpacity(float opacity) {
        lowFeverOpacity = opacity;
        invalidate();
    }

    public void setHighFeverColorOpacity(float opacity) {
        highFeverOpacity = opacity;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paint gets the font size before measuring, so the widths match the text that onDraw
        // draws.
        textPaint.setTextSize(fontSize * density);
        float width = 0;
        for (String item : yItems) {
            width = Math.max(width, textPaint.measureText(item));
        }
        int height = heightPx > 0 ? heightPx : (int) (200 * density);
        // Adds 12dp of padding. A widest title of 40px at density 2 gives 64px.
        setMeasuredDimension((int) (width + 12 * density), height);
    }

    private float yOf(float value) {
        return CurveLineChart.yOf(value, yItems, getHeight(), fontSize * density, density);
    }

    private float toUnit(float celsius) {
        // A °C bound becomes °F when needed: 37.3 gives 99.14 and 38.1 gives 100.58.
        return centigrade ? celsius : celsius * 9 / 5 + 32;
    }

    private void drawArea(Canvas canvas, float fromY, float toY, int color, float opacity) {
        areaPaint.setColor(color);
        // setColor also sets alpha, so the alpha must be applied after it. The opacity is clamped
        // to 0..1, and 0.1 becomes 25.
        areaPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, opacity))));
        // Min and max let the bands be passed in either order.
        canvas.drawRect(0, Math.min(fromY, toY), getWidth(), Math.max(fromY, toY), areaPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = fontSize * density;
        float bottom = getHeight() - CurveLineChart.BOTTOM_DP * density;
        // Clamping keeps the bands inside the plot. With titles 35 to 37, both fever bounds map
        // above the top and clamp to it, so the two fever bands get zero height.
        float low = Math.max(top, Math.min(bottom, yOf(toUnit(CurveLineChart.TempBand.LOW_FEVER_C))));
        float high = Math.max(top, Math.min(bottom, yOf(toUnit(CurveLineChart.TempBand.HIGH_FEVER_C))));
        // The bands stack from the bottom: normal up to the low-fever line, low fever up to the
        // high-fever line, high fever up to the top.
        drawArea(canvas, bottom, low, normalColor, normalOpacity);
        drawArea(canvas, low, high, lowFeverColor, lowFeverOpacity);
        drawArea(canvas, high, top, highFeverColor, highFeverOpacity);
        textPaint.setTextSize(fontSize * density);
        for (String item : yItems) {
            Float v = CurveLineChart.parse(item);
            if (v != null) {
                // Adding a third of the font size lowers the baseline, so the text sits roughly
                // centred on its grid height.
                canvas.drawText(item, getWidth() / 2f, yOf(v) + fontSize * density / 3, textPaint);
            }
        }
    }
}
