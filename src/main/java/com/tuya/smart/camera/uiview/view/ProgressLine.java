/*
 * A bar that draws a light grey track over its full size. When sum is positive it also draws a
 * blue fill from the left in proportion target/sum, capped at full width. Each setter asks for a
 * redraw.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar showing how far through a number of steps one is (target of sum). */
public class ProgressLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sum;
    private int target;

    public ProgressLine(Context context) {
        super(context);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSum(int sum) {
        this.sum = sum;
        invalidate();
    }

    public void setTarget(int target) {
        this.target = target;
        invalidate();
    }

    public int getTarget() {
        return target;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // A sum of zero or below draws the track only, which also keeps the division below from
        // dividing by zero.
        if (sum > 0) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            // Fill width is width × min(target, sum) / sum: with width 300, target 2 and sum 5 it
            // is 120 px. A target at or above sum fills the whole bar.
            canvas.drawRect(0, 0, getWidth() * Math.min(target, sum) / (float) sum, getHeight(), paint);
        }
    }
}
