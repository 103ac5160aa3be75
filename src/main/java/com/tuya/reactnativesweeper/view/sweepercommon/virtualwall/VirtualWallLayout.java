/*
 * Holds every wall as a list of view-pixel points and draws it as one straight line from its first
 * point to its last, so middle points are moved but never drawn. Zoom and pan each become one
 * matrix per step, which reset applies to every point in place. getWallPoints hands out the live
 * list, so points added to it are drawn and moved from the next redraw on.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.List;

/** The layer of the map's virtual walls (each a line from its first point to its last), moved with the map. */
public class VirtualWallLayout extends View implements MatrixView {
    private final List<List<PointF>> walls = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VirtualWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Walls are red and 4 pixels wide until setColor is called.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Each wall's ends on the view. */
    public List<List<PointF>> getWallPoints() {
        return walls;
    }

    /** Moves every wall by the given matrix, as the map moves back. */
    public void reset(Matrix matrix) {
        for (List<PointF> wall : walls) {
            for (PointF point : wall) {
                // Each point is mapped and written back in place, so anyone holding a reference to
                // it sees the move.
                float[] xy = {point.x, point.y};
                matrix.mapPoints(xy);
                point.set(xy[0], xy[1]);
            }
        }
        invalidate();
    }

    @Override
    public void postScale(float scale, PointF point) {
        Matrix matrix = new Matrix();
        // Scales about the focus: scale 0.5 around (0, 0) takes an end at (200, 80) to (100, 40).
        matrix.postScale(scale, scale, point.x, point.y);
        reset(matrix);
    }

    @Override
    public void postTranslate(float dx, float dy) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(dx, dy);
        reset(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<PointF> wall : walls) {
            // A wall with one point, or none, draws nothing.
            if (wall.size() > 1) {
                PointF start = wall.get(0);
                PointF end = wall.get(wall.size() - 1);
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            }
        }
    }
}
