/*
 * Keeps one point in view pixels and redraws it after every change. setPoint places or clears it,
 * postScale and postTranslate move it one gesture step at a time, and reset applies a whole matrix
 * at once. Every move works on a private copy of the point.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mark of the spot the robot is sent to ("go here"), on the view; it follows the map's zoom
 * and pan. Drawn with its icon, or as a dot without one.
 */
public class AppointView extends View implements MatrixView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF point;
    private Bitmap icon;

    public AppointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /** The mark's place on the view; null takes it away. */
    public void setPoint(PointF point) {
        // Copied, so later moves change only this mark and never the caller's point.
        this.point = point == null ? null : new PointF(point.x, point.y);
        invalidate();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }

    /** Moves the mark by the given matrix, as the map moves back. */
    public void reset(Matrix matrix) {
        if (point != null) {
            float[] xy = {point.x, point.y};
            matrix.mapPoints(xy);
            point.set(xy[0], xy[1]);
        }
        invalidate();
    }

    @Override
    public void postScale(float scale, PointF focus) {
        if (point != null) {
            // Scales the point's distance from the focus: focus (100, 100), point (150, 100) and
            // scale 2 give (200, 100).
            point.set(focus.x + (point.x - focus.x) * scale, focus.y + (point.y - focus.y) * scale);
        }
        invalidate();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        if (point != null) {
            point.offset(dx, dy);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (point == null) {
            return;
        }
        if (icon != null && !icon.isRecycled()) {
            // The icon's bottom centre sits on the point; a recycled icon falls back to the
            // 8-pixel dot.
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), null);
        } else {
            canvas.drawCircle(point.x, point.y, 8, paint);
        }
    }
}
