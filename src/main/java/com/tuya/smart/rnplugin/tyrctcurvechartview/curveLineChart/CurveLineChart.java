/*
 * Lays out and paints a temperature chart from string data: each parseable y title gives a dashed
 * grid line, x titles sit centred in equal slots, and readings at the same indices are joined by a
 * smoothed path, then marked with a dot and their own text. Every setter stores its value and then
 * invalidates, or requests layout for the pixel size, so each draw reparses the current strings.
 * The value-to-height mapping is a static method that YAxisView also calls, so both views put a
 * value at the same height when given the same titles, height and y font size.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The body temperature curve: a smooth line through the readings over the y titles' range, each
 * reading written in its band's colour (normal, low fever, high fever, or other under the axis),
 * an x title every xIntervalNum readings. Width and height are in pixels, font sizes in dp.
 */
public class CurveLineChart extends View {
    /** Room under the plot for the x titles, in dp. */
    static final int BOTTOM_DP = 24;

    /**
     * Shared by the curve and the dots: onDraw strokes the path with it, then switches it to FILL
     * for the dots.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once at construction; every dp size here, such as BOTTOM_DP and the font sizes, is
     * multiplied by it.
     */
    private final float density;
    /**
     * Zero means unset; onMeasure then falls back to the parent's width or to 200dp of height.
     */
    private int widthPx;
    private int heightPx;
    private String[] xItems = new String[0];
    private String[] yItems = new String[0];
    /**
     * Parsed at every draw; reading i is drawn in x slot i, so readings past the end of xItems are
     * never drawn.
     */
    private String[] points = new String[0];
    private float xFontSize = 12;
    private float yFontSize = 12;
    private float pointFontSize = 12;
    private int xTextColor = Color.GRAY;
    private int pointColor = Color.parseColor("#1082FE");
    /**
     * Values below 1 are treated as 1 when drawing, so every x title is shown.
     */
    private int xIntervalNum = 1;
    /**
     * Decides whether readings are converted from Fahrenheit before they are matched to a band.
     */
    private boolean centigrade = true;
    private int normalTextColor = Color.parseColor("#00B294");
    private int lowFeverTextColor = Color.parseColor("#FFA000");
    private int highFeverTextColor = Color.parseColor("#FF4444");
    private int otherTextColor = Color.GRAY;

    public CurveLineChart(Context context) {
        this(context, null);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWidth(int widthPx) {
        this.widthPx = widthPx;
        requestLayout();
    }

    public void setHeight(int heightPx) {
        this.heightPx = heightPx;
        requestLayout();
    }

    public void setXItem(String[] xItems) {
        this.xItems = xItems;
        invalidate();
    }

    public void setYItem(String[] yItems) {
        this.yItems = yItems;
        invalidate();
    }

    public void setPoints(String[] points) {
        this.points = points;
        invalidate();
    }

    public void setXAxisTextColor(int color) {
        xTextColor = color;
        invalidate();
    }

    public void setXAxisFontSize(float size) {
        xFontSize = size;
        invalidate();
    }

    public void setYAxisFontSize(float size) {
        yFontSize = size;
        invalidate();
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public void setPointFontSize(float size) {
        pointFontSize = size;
        invalidate();
    }

    public void setxIntervalNum(int xIntervalNum) {
        this.xIntervalNum = xIntervalNum;
        invalidate();
    }

    public void setIsentigrade(boolean centigrade) {
        this.centigrade = centigrade;
        invalidate();
    }

    public void setmPointNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setmPointLowFeverTextColor(int color) {
        lowFeverTextColor = color;
        invalidate();
    }

    public void setmPointHighFeverTextColor(int color) {
        highFeverTextColor = color;
        invalidate();
    }

    public void setmPointOtherTextColor(int color) {
        otherTextColor = color;
        invalidate();
    }

    /** The band a reading falls in; Fahrenheit readings use the same bands converted. */
    public static TempBand bandOf(float temp, boolean centigrade) {
        // A Fahrenheit reading is converted first: 98.6 gives 66.6 * 5 / 9 = 37.0, which is
        // NORMAL. The margins make a value up to 0.05 below 35 still NORMAL, and a value up to
        // 0.01 below a fever bound already that fever band, so 37.295 is LOW_FEVER.
        float c = centigrade ? temp : (temp - 32) * 5 / 9;
        if (c < TempBand.AXIS_MIN_C - 0.05f) {
            return TempBand.OTHER;
        }
        if (c < TempBand.LOW_FEVER_C - 0.01f) {
            return TempBand.NORMAL;
        }
        return c < TempBand.HIGH_FEVER_C - 0.01f ? TempBand.LOW_FEVER : TempBand.HIGH_FEVER;
    }

    public int textColorOf(float temp) {
        // Uses the view's current unit, so changing setIsentigrade recolours readings that are
        // already set.
        switch (bandOf(temp, centigrade)) {
            case NORMAL:
                return normalTextColor;
            case LOW_FEVER:
                return lowFeverTextColor;
            case HIGH_FEVER:
                return highFeverTextColor;
            default:
                return otherTextColor;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An explicit width wins over the measure spec. The height ignores its spec completely.
        int width = widthPx > 0 ? widthPx : MeasureSpec.getSize(widthMeasureSpec);
        int height = heightPx > 0 ? heightPx : (int) (200 * density);
        setMeasuredDimension(width, height);
    }

    public float xOf(int i) {
        // Places index i in the middle of its slot. With width 700 and 7 titles, i = 0 gives 50
        // and i = 6 gives 650. With no titles every x is 0.
        return xItems.length == 0 ? 0 : (i + 0.5f) * getWidth() / xItems.length;
    }

    public float yOf(float value) {
        // The top margin equals the y font size in pixels, which leaves the highest title room
        // above its line.
        return yOf(value, yItems, getHeight(), yFontSize * density, density);
    }

    /** The y titles' lowest value sits at the plot's bottom, their highest at its top. */
    static float yOf(float value, String[] yItems, float height, float top, float density) {
        // The titles are rescanned on every call. Unparseable titles are ignored.
        float bottom = height - BOTTOM_DP * density;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (String item : yItems) {
            Float v = parse(item);
            if (v != null) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // With fewer than two distinct numeric titles there is no range, so every value sits on
        // the bottom line.
        if (max <= min) {
            return bottom;
        }
        // With titles 35 to 40, height 400, top 24 and density 2, the bottom is 352, so 37.5 gives
        // 352 - 0.5 * 328 = 188. Values outside the titles' range land above the top or below the
        // bottom.
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    static Float parse(String value) {
        try {
            // Null or non-numeric text gives null, and every caller skips such an entry.
            return value == null ? null : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (String item : yItems) {
            Float v = parse(item);
            if (v != null) {
                float y = yOf(v);
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
            }
        }
        textPaint.setTextSize(xFontSize * density);
        textPaint.setColor(xTextColor);
        // Guards the loop below against a step of zero or less, which would never advance.
        int step = Math.max(1, xIntervalNum);
        for (int i = 0; i < xItems.length; i += step) {
            // Puts the baseline below the plot. With font 12 and density 2, the 48px band gets its
            // baseline 12px above the view's bottom, so the 24px text sits roughly centred in the
            // band.
            canvas.drawText(xItems[i], xOf(i), getHeight() - (BOTTOM_DP - xFontSize) * density / 2, textPaint);
        }
        // A cubic curve between neighbouring readings, its control points halfway across.
        Path path = new Path();
        float lastX = 0;
        float lastY = 0;
        boolean started = false;
        for (int i = 0; i < points.length && i < xItems.length; i++) {
            Float v = parse(points[i]);
            // A missing reading resets started, so the curve breaks here and the next valid
            // reading opens a new subpath with moveTo.
            if (v == null) {
                started = false;
                continue;
            }
            float x = xOf(i);
            float y = yOf(v);
            if (!started) {
                path.moveTo(x, y);
                started = true;
            } else {
                float midX = (lastX + x) / 2;
                // Both control points sit at the midpoint's x, one at each end's y. The curve
                // therefore leaves and enters each reading horizontally and never goes above or
                // below the two readings it joins.
                path.cubicTo(midX, lastY, midX, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        linePaint.setColor(pointColor);
        // The style must be STROKE for the path and be switched to FILL only after it is drawn,
        // because the dots below reuse the same paint.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(pointFontSize * density);
        for (int i = 0; i < points.length && i < xItems.length; i++) {
            Float v = parse(points[i]);
            if (v != null) {
                canvas.drawCircle(xOf(i), yOf(v), 3 * density, linePaint);
                textPaint.setColor(textColorOf(v));
                // The raw reading text is drawn centred 6dp above its dot, so it shows exactly as
                // given, for example "37.50".
                canvas.drawText(points[i], xOf(i), yOf(v) - 6 * density, textPaint);
            }
        }
    }

    /** Body temperature bands, in degrees Celsius. */
    public enum TempBand {
        /**
         * OTHER covers readings below the 35 °C axis minimum. The three constants are lower bounds
         * in °C that bandOf and YAxisView both use.
         */
        NORMAL, LOW_FEVER, HIGH_FEVER, OTHER;

        static final float AXIS_MIN_C = 35.0f;
        static final float LOW_FEVER_C = 37.3f;
        static final float HIGH_FEVER_C = 38.1f;
    }
}
