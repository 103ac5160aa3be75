/*
 * The text layout asks getSize for the width to reserve and then calls draw instead of drawing the
 * spanned characters. The dot is always red and is drawn with the text's own Paint.
 */
package com.tuya.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a red notification dot in place of the text it spans: the dot's radius, its gap from the
 * text before it and its distance from the line's top.
 */
public class NotificationSpan extends ReplacementSpan {
    private final int mRadius;
    private final int mMarginLeft;
    private final int mMarginTop;

    public NotificationSpan(int radius, int marginLeft, int marginTop) {
        mRadius = radius;
        mMarginLeft = marginLeft;
        mMarginTop = marginTop;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: marginLeft 4 and radius 3 reserve 4 + 6 = 10 px. fm is left unchanged, so the
        // line's height comes from the surrounding text.
        return mMarginLeft + 2 * mRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(Color.RED);
        // The centre sits one radius past each margin. The dot's left edge is therefore marginLeft
        // from x, and its top edge is marginTop below the line's top.
        canvas.drawCircle(x + mMarginLeft + mRadius, top + mMarginTop + mRadius, mRadius, paint);
        // The same Paint draws the rest of the text, so its colour is put back.
        paint.setColor(color);
    }
}
