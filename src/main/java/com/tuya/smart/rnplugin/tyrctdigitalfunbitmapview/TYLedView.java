/*
 * Draws a grid of rounded rectangles, one per color string in a list of rows. updateView stores
 * the rows, counts rows and columns (columns from the first row), then queues a re-measure and a
 * redraw. When the width spec is EXACTLY, onMeasure spreads the spare width and height as equal
 * gaps between cells, and onDraw places each cell at its index times the cell size plus the gap.
 * Cell size and corner radius are set in dp and stored in pixels. createBitmap and zoomBitmap
 * build a bitmap from an int grid and scale it to a fixed size.
 */
package com.tuya.smart.rnplugin.tyrctdigitalfunbitmapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class TYLedView extends View {


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The gap fields hold pixels between neighbouring cells; they stay at 10 until the first exact
     * measure recomputes them.
     */
    private float radius = 10, widthSpaceOffset = 10, heightSpaceOffset = 10;
    /**
     * These hold the last size received with an EXACTLY width spec.
     */
    private int standardWidth = 960, standardHeight = 300;
    /**
     * Allocated in init and only checked for null or empty in onDraw; the cells themselves are
     * read from colorList.
     */
    private String[][] colorArray;
    private Context mContext;
    /**
     * Holds the list passed to updateView as is, without copying it.
     */
    private ArrayList<ArrayList<String>> colorList;
    /**
     * The column count comes from the first row only, and onDraw reads that many entries from
     * every row, so no row may be shorter than the first.
     */
    private int rowItemCount = 0, columnItemCount = 0;

    /**
     * A single rectangle is reused for every cell, so onDraw allocates nothing per cell.
     */
    RectF rectF = new RectF();

    // Re-measures the view with its current size
    private final Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            // Measuring with EXACTLY at the current size sends onMeasure into its branch that
            // recomputes the gaps from the new row and column counts.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
    };

    public TYLedView(Context context) {
        super(context);
        init(context, null);
    }

    public TYLedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TYLedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TYLedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        colorArray = new String[12][48];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked case: at width 960 with 48 columns of 10 px, the gap is (960 − 480) / 47 ≈ 10.21
        // px; at height 300 with 12 rows of 10 px, it is (300 − 120) / 11 ≈ 16.36 px. Under
        // AT_MOST or UNSPECIFIED the gaps keep their previous values.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Log.e("lxc", "widthSize: " + widthSize + ", heightSize: " + heightSize);
        if (widthMode == MeasureSpec.EXACTLY) {
            standardWidth = widthSize;
            standardHeight = heightSize;
            // A single row or column has no gap to spread, so its divisor is kept at 1 (the gap is
            // then multiplied by index 0 only).
            widthSpaceOffset = (widthSize - (int) (width * columnItemCount)) * 1f / Math.max(1, columnItemCount - 1);
            Log.e("lxc", "---->>>widthMode EXACTLY: " + widthSpaceOffset);
            heightSpaceOffset = (standardHeight - (int) (height * rowItemCount)) * 1f / Math.max(1, rowItemCount - 1);
            Log.e("lxc", "---->>>widthMode EXACTLY: " + heightSpaceOffset);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            Log.e("lxc", "---->>>widthMode AT_MOST: ");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The data must not be null; an empty list draws no cells.
     */
    public void updateView(ArrayList<ArrayList<String>> arrayList) {
        synchronized (this) {

            synchronized (this) {
                convertData(arrayList);
            }

            // The gaps follow the row and column counts, so the view is measured again at its size
            // (forceLayout lets that measure reach onMeasure) before it is redrawn.
            forceLayout();
            // post queues the re-measure on the UI thread, and postInvalidate queues the redraw
            // after it.
            post(measureRunnable);
            postInvalidate();
        }
    }

    /**
     * Stored in pixels once the setters run; the defaults are raw pixel values. The setters do not
     * trigger a re-measure, so a new cell size changes the gaps only at the next measure pass.
     */
    private Float borderRadius = 5f, width = 10f, height = 10f;

    public void setWidth(float width) {
        // The dp value is converted through Utils.dp2px and widened to float.
        this.width = Utils.dp2px(mContext, width) * 1f;
    }

    public void setHeight(float height) {
        this.height = Utils.dp2px(mContext, height) * 1f;
    }

    public void setBorderRadius(float radius) {
        this.borderRadius = Utils.dp2px(mContext, radius) * 1f;
    }


    private void convertData(ArrayList<ArrayList<String>> arrayList) {
        // A null list throws at size(). An empty list sets both counts to 0, and onDraw then draws
        // nothing.
        colorList = arrayList;
        rowItemCount = arrayList.size();
        ArrayList<String> temp = rowItemCount == 0 ? new ArrayList<String>() : arrayList.get(0);
        columnItemCount = temp.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // colorArray is always allocated in init, so in practice the cell counts below bound the
        // drawing.
        if (colorArray == null || colorArray.length == 0) {
            return;
        }
        Log.e("lxc", "------->>>widthSpaceOffset: " + widthSpaceOffset);
        Log.e("lxc", "------->>>heightSpaceOffset: " + heightSpaceOffset);
        for (int i = 0; i < rowItemCount; i++) {
            for (int j = 0; j < columnItemCount; j++) {
                // Each entry is parsed while drawing, so one unparseable string throws during
                // onDraw.
                int color = Color.parseColor(colorList.get(i).get(j));
                paint.setColor(color);
                if (i == 0 && j == 0) {
                    // The first cell sits at the origin, which is what the general formula also
                    // gives for i = j = 0.
                    rectF.left = 0;
                    rectF.right = width;
                    rectF.top = 0;
                    rectF.bottom = height;
                    canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                    Log.e("lxc", "<<<---第一个点绘制完成--->>>");
                } else {
                    // With a cell width of 10 and a gap of 10.21, column 2 starts at 20 + 20.42 =
                    // 40.42 and ends at 50.42.
                    rectF.left = j * width + j * widthSpaceOffset;
                    rectF.right = rectF.left + width;
                    rectF.top = i * height + i * heightSpaceOffset;
                    rectF.bottom = rectF.top + height;
                    canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                }
            }
        }
    }

    public void onDestroy() {

    }

    private Bitmap createBitmap(int[][] colorData) {
        Bitmap bitmap = null;
        // The grid is flattened row by row into bytes, keeping the low 8 bits of each value. The
        // grid needs at least one row, since the length of its first row gives the bitmap width.
        byte[] valueData = new byte[colorData.length * colorData[0].length];
        for (int a = 0, i = 0; i < colorData.length; i++) {
            for (int j = 0; j < colorData[0].length; j++) {
                valueData[a++] = (byte) colorData[i][j];
            }
        }
        bitmap = Bitmap.createBitmap(colorData[0].length, colorData.length,
                Bitmap.Config.ARGB_8888);
        int[] pixels = new int[colorData[0].length * colorData.length];
        for (int i = 0; i < pixels.length; i++) {
            // Same value in red, green and blue
            pixels[i] = valueData[i] * 256 * 256 + valueData[i] * 256 + valueData[i] - 16777216;
        }
        bitmap.setPixels(pixels, 0, 128, 0, 0, 128,
                19500);

        if (bitmap != null) {
            // The result is stretched to 440 × 590 regardless of the grid's size.
            bitmap = zoomBitmap(bitmap, 440, 590);
        }
        return bitmap;
    }


    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // X and y are scaled independently, so the aspect ratio is not kept; a 100 × 200 bitmap
        // sent to 440 × 590 scales by 4.4 and 2.95. The final true asks for filtered, smoothed
        // scaling.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBmp;
    }
}
