/*
 * Keeps the bar's height and corner radius from setIndicatorStyle, and its start, end and colour
 * from updateScrollLineWidth; onDraw reads all of them. Until both have been called every value is
 * 0, so the bar has no size and nothing is drawn.
 */
package com.tuya.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one rounded bar along the top edge as a horizontal tab indicator.
 */
public class ScrollableLine extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private float mIndicatorLineRadius;
    private int mIndicatorLineHeight;
    private float mIndicatorStartX;
    private float mIndicatorEndX;

    public ScrollableLine(Context context) {
        super(context);
    }

    public ScrollableLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next draw.
     */
    public void setIndicatorStyle(int indicatorLineHeight, int indicatorLineRadius) {
        // Nothing is invalidated here, so a style change alone stays unseen until
        // updateScrollLineWidth or another redraw.
        mIndicatorLineHeight = indicatorLineHeight;
        mIndicatorLineRadius = indicatorLineRadius;
    }

    /**
     * Sets the bar's horizontal span and colour, then asks for a redraw.
     */
    public void updateScrollLineWidth(float indicatorStartX, float indicatorEndX, int indicatorColor) {
        mIndicatorStartX = indicatorStartX;
        mIndicatorEndX = indicatorEndX;
        mPaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is reused so that onDraw allocates nothing, and it always starts at y 0. For
        // example, a span from 40 to 100 with height 6 and radius 3 draws a 60×6 bar with fully
        // round ends.
        mRectF.set(mIndicatorStartX, 0, mIndicatorEndX, mIndicatorLineHeight);
        canvas.drawRoundRect(mRectF, mIndicatorLineRadius, mIndicatorLineRadius, mPaint);
    }
}
