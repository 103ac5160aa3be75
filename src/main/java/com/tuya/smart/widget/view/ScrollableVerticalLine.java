/*
 * Draws a single rounded rectangle along the left edge of this view as a vertical indicator bar.
 * setIndicatorStyle sets its width and corner radius, and updateScrollLineWidth sets its top,
 * bottom and color and requests a redraw. Until both have run, the width and span are zero, so
 * nothing shows.
 */
package com.tuya.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableVerticalLine extends View {

    private Paint mPaint;
    private RectF mRectF;
    private float mIndicatorLineRadius;
    private int mIndicatorLineWidth;
    private float mIndicatorStartY;
    private float mIndicatorEndY;

    public ScrollableVerticalLine(Context context) {
        super(context);
        initScrollableLine();
    }

    public ScrollableVerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollableLine();
    }

    public ScrollableVerticalLine(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initScrollableLine();
    }

    private void initScrollableLine() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();
    }

    public void setIndicatorStyle(int indicatorLineWidth, int indicatorLineRadius) {
        mIndicatorLineWidth = indicatorLineWidth;
        mIndicatorLineRadius = indicatorLineRadius;
    }

    /**
     * The Y values are in this view's pixels. For example, 40 and 100 give a 60 px tall bar when
     * onDraw runs after invalidate.
     */
    public void updateScrollLineWidth(float indicatorStartY, float indicatorEndY, int indicatorColor) {
        mIndicatorStartY = indicatorStartY;
        mIndicatorEndY = indicatorEndY;
        mPaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x always runs from 0 to the set width, whatever the view's own width is.
        mRectF.set(0, mIndicatorStartY, mIndicatorLineWidth, mIndicatorEndY);
        canvas.drawRoundRect(mRectF, mIndicatorLineRadius, mIndicatorLineRadius, mPaint);
    }
}
