/*
 * Draws a multi-line chart in one view. Setters store data or style, then request a layout when
 * the width depends on the value, or a redraw otherwise. onMeasure makes the view wide enough for
 * every x title, and onDraw draws the grid, the axis, the x titles, each line from pointsMap and
 * then the tip. Columns are placed by xOf and values by the static yOf, which YAxisView also
 * calls, so both views share one scale. A touch only stores the selected column; getTipLines
 * builds the tip text from it.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Several named lines over one x axis (xAxisPerWidth dp a title, a title written every
 * xAxisInterval) and the y titles' range, each line in its colour from the colour map, with an
 * optional grid. With tips on, a touch picks the nearest column and a tip lists each line's value
 * there with the y unit. Sizes are in dp.
 */
public class MultiLineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint axisPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Display density, read once, used to turn every dp size here into pixels.
     */
    private final float density;
    private boolean showGrid = true;
    private boolean showTips;
    private float widthDp;
    private float heightDp = 200;
    private float xPerWidthDp = 40;
    private int xInterval = 1;
    private String[] xItems = new String[0];
    private String[] yItems = new String[0];
    private int xTextColor = Color.GRAY;
    private int yTextColor = Color.GRAY;
    private float xFontSize = 12;
    private float yFontSize = 12;
    private String yUnit = "";
    /**
     * Maps each line's name to its values per column; the LinkedHashMap keeps lines in insertion
     * order, though setPointsMap may swap in any map.
     */
    private Map<String, String[]> pointsMap = new LinkedHashMap<>();
    private Map<String, String> colorMap = new LinkedHashMap<>();
    /**
     * The column under the tip, or -1 for none; set by a touch and cleared only by setIsShowTips.
     */
    private int selected = -1;

    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        axisPaint.setColor(Color.LTGRAY);
        tipPaint.setColor(Color.parseColor("#CC333333"));
    }

    public void setIsShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setAxisLineColor(int color) {
        axisPaint.setColor(color);
        invalidate();
    }

    /**
     * Only a lower bound: onMeasure uses the larger of this and the width the x titles need.
     */
    public void setWidth(float widthDp) {
        this.widthDp = widthDp;
        requestLayout();
    }

    public void setHeight(float heightDp) {
        this.heightDp = heightDp;
        requestLayout();
    }

    public void setYItem(String[] yItems) {
        this.yItems = yItems;
        invalidate();
    }

    public void setYAxisTextColor(int color) {
        yTextColor = color;
        invalidate();
    }

    public void setYAxisFontSize(float size) {
        yFontSize = size;
        invalidate();
    }

    public void setXAxisPerWidth(float perWidthDp) {
        xPerWidthDp = perWidthDp;
        requestLayout();
    }

    public void setXItem(String[] xItems) {
        this.xItems = xItems;
        requestLayout();
    }

    public void setXAxisTextColor(int color) {
        xTextColor = color;
        invalidate();
    }

    public void setXAxisFontSize(float size) {
        xFontSize = size;
        invalidate();
    }

    /**
     * Only thins the written titles; grid lines and points still use every column, and a value
     * below 1 is drawn as 1.
     */
    public void setXAxisInterval(int interval) {
        xInterval = interval;
        invalidate();
    }

    public void setYAxisUnit(String unit) {
        yUnit = unit == null ? "" : unit;
        invalidate();
    }

    public void setIsShowTips(boolean showTips) {
        this.showTips = showTips;
        selected = -1;
        invalidate();
    }

    /**
     * Values are strings, and any that does not parse as a float leaves a gap in its line.
     */
    public void setPointsMap(Map<String, String[]> map) {
        pointsMap = map;
        invalidate();
    }

    public void setPointsColorMap(Map<String, String> map) {
        colorMap = map;
        invalidate();
    }

    /** The tip's lines: each line's name and its value at the picked column with the y unit. */
    public String[] getTipLines() {
        if (selected < 0) {
            return new String[0];
        }
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (Map.Entry<String, String[]> entry : pointsMap.entrySet()) {
            String[] values = entry.getValue();
            // A line too short for the column, or with an unparsable value there, is left out, so
            // the tip can have fewer lines than pointsMap.
            if (values != null && selected < values.length && parse(values[selected]) != null) {
                lines.add(entry.getKey() + ": " + values[selected] + yUnit);
            }
        }
        return lines.toArray(new String[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 24 x titles at 40 dp each need 960 dp, so a setWidth of 360 still measures 960
        // dp; the parent's measure specs are ignored.
        float width = Math.max(widthDp, xPerWidthDp * xItems.length);
        setMeasuredDimension((int) (width * density), (int) (heightDp * density));
    }

    public float xOf(int i) {
        // Centre of column i: with 40 dp per column at density 2, column 0 sits at 40 px and
        // column 1 at 120 px.
        return (i + 0.5f) * xPerWidthDp * density;
    }

    public float yOf(float value) {
        return yOf(value, yItems, getHeight(), yFontSize * density, bottomArea(xItems, xFontSize, density));
    }

    /** The room under the plot for the x titles, in pixels. */
    static float bottomArea(String[] xItems, float xFontSize, float density) {
        // Two x font heights when there are x titles, none otherwise; onDraw writes the titles 1.5
        // font sizes below the plot.
        return xItems.length == 0 ? 0 : 2 * xFontSize * density;
    }

    /** The y titles' lowest value sits at the plot's bottom, their highest at its top. */
    static float yOf(float value, String[] yItems, float height, float top, float bottomArea) {
        // top is the plot's top in pixels; both callers pass the y font size, so the highest title
        // is not cut off.
        float bottom = height - bottomArea;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (String item : yItems) {
            Float v = parse(item);
            if (v != null) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // Fewer than two distinct parsable titles, including none, put every value on the bottom
        // line and avoid a division by zero.
        if (max <= min) {
            return bottom;
        }
        // Example: with y titles 0, 50 and 100, height 400, top 24 and bottomArea 24, bottom is
        // 376, and 50 maps to 376 - 0.5 * 352 = 200. Values outside the titles' range land outside
        // the plot.
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    static Float parse(String value) {
        try {
            return value == null ? null : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A null, unknown or malformed colour string falls back to gray instead of throwing.
     */
    static int colorOf(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when tips are off leaves the touch to other handlers.
        if (!showTips || xItems.length == 0) {
            return false;
        }
        // Every touch event, moves included, picks the column again. Example: x = 130 px with 80
        // px columns gives column 1; a position past the last column clamps to it.
        int index = (int) (event.getX() / (xPerWidthDp * density));
        selected = Math.max(0, Math.min(xItems.length - 1, index));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight() - bottomArea(xItems, xFontSize, density);
        if (showGrid) {
            for (String item : yItems) {
                Float v = parse(item);
                if (v != null) {
                    // Horizontal grid lines sit at the y titles' own values, so they line up with
                    // YAxisView's labels.
                    canvas.drawLine(0, yOf(v), getWidth(), yOf(v), gridPaint);
                }
            }
            for (int i = 0; i < xItems.length; i++) {
                canvas.drawLine(xOf(i), 0, xOf(i), bottom, gridPaint);
            }
        }
        canvas.drawLine(0, bottom, getWidth(), bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(xFontSize * density);
        textPaint.setColor(xTextColor);
        int step = Math.max(1, xInterval);
        for (int i = 0; i < xItems.length; i += step) {
            canvas.drawText(xItems[i], xOf(i), bottom + 1.5f * xFontSize * density, textPaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        for (Map.Entry<String, String[]> entry : pointsMap.entrySet()) {
            String[] values = entry.getValue();
            if (values == null) {
                continue;
            }
            // A line with no colour entry, or with a null colour map, is drawn gray.
            linePaint.setColor(colorOf(colorMap == null ? null : colorMap.get(entry.getKey())));
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < values.length && i < xItems.length; i++) {
                Float v = parse(values[i]);
                if (v == null) {
                    // An unparsable value breaks the line: the next valid point starts a new
                    // segment with moveTo instead of joining across the gap.
                    started = false;
                } else if (started) {
                    path.lineTo(xOf(i), yOf(v));
                } else {
                    path.moveTo(xOf(i), yOf(v));
                    started = true;
                }
            }
            canvas.drawPath(path, linePaint);
        }
        // The tip stays after the finger lifts, because only setIsShowTips clears selected.
        if (selected >= 0) {
            canvas.drawLine(xOf(selected), 0, xOf(selected), bottom, axisPaint);
            String[] lines = getTipLines();
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(yFontSize * density);
            textPaint.setColor(Color.WHITE);
            float lineHeight = yFontSize * density * 1.4f;
            float width = 0;
            for (String line : lines) {
                width = Math.max(width, textPaint.measureText(line));
            }
            // Places the tip right of the marker, shifted left when it would pass the view's right
            // edge.
            float left = Math.min(xOf(selected) + 4 * density, getWidth() - width - 8 * density);
            canvas.drawRect(left, 0, left + width + 8 * density, lines.length * lineHeight + 4 * density, tipPaint);
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], left + 4 * density, (i + 1) * lineHeight, textPaint);
            }
        }
    }
}
