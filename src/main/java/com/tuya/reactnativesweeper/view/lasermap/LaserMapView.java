/*
 * Draws the laser map layer with one Matrix that maps cells to view pixels. onDraw concatenates
 * that matrix onto the canvas, so the picture, room outlines, paths and icons are all given in
 * cells. setScale and reset rebuild the matrix from the base scale, and postScale and
 * postTranslate add the user's gestures on top. Each change goes through matrixChanged, which
 * notifies listeners and redraws. calculateInView and calculateXYInMap convert between the two
 * spaces with the matrix and its inverse, and roomAt hit-tests in cells.
 */
package com.tuya.reactnativesweeper.view.lasermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.tuya.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.List;

/**
 * The laser map's map layer: the map picture (one pixel a cell), rooms, the cleaned and planned
 * paths, the robot and its pile, all in map cells placed on the view by the map's matrix (the
 * scale it is given, then the user's pans and zooms). Its listeners (the texture layer) are told
 * the map's origin on the view and its matrix whenever they change.
 */
public class LaserMapView extends View implements MatrixView {
    /**
     * These public lists are read by onDraw on every draw, so a change to them shows only after
     * the next redraw.
     */
    public final List<PointF> path = new ArrayList<>();
    public final List<PointF> planPath = new ArrayList<>();
    /** Rooms: each {id, name, points}, and its outline in map cells. */
    public final List<JSONObject> rooms = new ArrayList<>();
    /**
     * Outline i belongs to room i: onDraw and roomAt index both lists together, so every room
     * needs an outline.
     */
    public final List<List<PointF>> roomOutlines = new ArrayList<>();
    /**
     * Stroke widths and the text size are in cells because they are drawn under the matrix, so
     * they grow and shrink with zoom.
     */
    public final Paint pathPaint = stroke(Color.WHITE, 2);
    public final Paint planPathPaint = stroke(Color.YELLOW, 2);
    public final Paint roomPaint = stroke(Color.RED, 1);
    public final Paint splitPaint = stroke(Color.GREEN, 2);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LaserMapStateListener> listeners = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private float scale = 1;
    public Bitmap map;
    public Bitmap markerIcon;
    public Bitmap pileIcon;
    public PointF currentPos;
    public PointF pilePos;
    public boolean edit;

    public LaserMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12);
    }

    static Paint stroke(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    public void addLaserMapStateListener(LaserMapStateListener listener) {
        listeners.add(listener);
        // A new listener gets the current matrix at once but not the origin, which it receives on
        // the next change.
        listener.onMatrixChanged(new Matrix(matrix), new Matrix(matrix));
    }

    private void matrixChanged() {
        // The origin is where cell (0, 0) lands: with scale 2 and then a pan of (10, 5), it is
        // (10, 5).
        PointF origin = calculateInView(new PointF(0, 0));
        for (LaserMapStateListener listener : listeners) {
            listener.onOriginPointChanged(origin);
            // Each listener gets its own copies, so nothing it does to them can move this view's
            // map.
            listener.onMatrixChanged(new Matrix(matrix), new Matrix(matrix));
        }
        invalidate();
    }

    /** The view's pixels per map cell; the map moves back to its first place. */
    public void setScale(float scale) {
        this.scale = scale;
        reset();
    }

    public void reset() {
        // setScale replaces the whole matrix, which drops every pan and zoom applied since.
        matrix.setScale(scale, scale);
        matrixChanged();
    }

    public float getPreScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads the x scale entry, which includes gestures: a base scale of 2 zoomed by 1.5 reads
        // 3.
        return values[Matrix.MSCALE_X];
    }

    /** A map cell's place on the view. */
    public PointF calculateInView(PointF cell) {
        float[] xy = {cell.x, cell.y};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    /** A place on the view in map cells. */
    public PointF calculateXYInMap(PointF point) {
        float[] xy = {point.x, point.y};
        // Points go through the inverse matrix: at scale 2 with a pan of (10, 5), the view point
        // (30, 25) maps back to cell (10, 10).
        Matrix invert = new Matrix();
        matrix.invert(invert);
        invert.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    @Override
    public void postScale(float scale, PointF point) {
        // Zooms about the given view point, which stays fixed on screen.
        matrix.postScale(scale, scale, point.x, point.y);
        matrixChanged();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        matrixChanged();
    }

    private static Path line(List<PointF> points, boolean close) {
        Path line = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                // The first point starts the path and the rest extend it; an empty list gives an
                // empty path.
                line.moveTo(points.get(i).x, points.get(i).y);
            } else {
                line.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (close) {
            line.close();
        }
        return line;
    }

    private static void icon(Canvas canvas, Bitmap icon, PointF at, Paint fallback) {
        if (at == null) {
            return;
        }
        if (icon == null) {
            canvas.drawCircle(at.x, at.y, 3, fallback);
        } else {
            // Icons are drawn 8 cells wide, centred on the point, and scale with the map; without
            // a bitmap, a dot of radius 3 cells is drawn in the fallback paint instead.
            canvas.drawBitmap(icon, null, new RectF(at.x - 4, at.y - 4, at.x + 4, at.y + 4), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the concat keeps the map transform from affecting anything
        // drawn on this canvas afterwards.
        canvas.save();
        canvas.concat(matrix);
        if (map != null) {
            canvas.drawBitmap(map, 0, 0, null);
        }
        for (int i = 0; i < rooms.size(); i++) {
            List<PointF> outline = roomOutlines.get(i);
            // In edit mode every outline uses the split paint instead of the room paint.
            canvas.drawPath(line(outline, true), edit ? splitPaint : roomPaint);
            // A room's name is drawn at its outline's first point, and only when the outline has
            // points and the room has a name.
            if (!outline.isEmpty() && rooms.get(i).getString("name") != null) {
                canvas.drawText(rooms.get(i).getString("name"), outline.get(0).x, outline.get(0).y, textPaint);
            }
        }
        // The planned path is drawn before the cleaned path, so the cleaned path shows on top
        // where they overlap; the icons go over both.
        canvas.drawPath(line(planPath, false), planPathPaint);
        canvas.drawPath(line(path, false), pathPaint);
        icon(canvas, pileIcon, pilePos, planPathPaint);
        icon(canvas, markerIcon, currentPos, pathPaint);
        canvas.restore();
    }

    /** The room whose outline holds the map cell, or null. */
    public JSONObject roomAt(PointF cell) {
        for (int i = 0; i < rooms.size(); i++) {
            Path shape = line(roomOutlines.get(i), true);
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            Region region = new Region();
            // The clip is the outline's bounding box widened by one cell to the right and down, so
            // cells on those edges can still be hit.
            region.setPath(shape, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right + 1, (int) bounds.bottom + 1));
            // The cell is truncated to whole numbers, so (3.7, 2.2) tests cell (3, 2); rooms are
            // tried in list order and the first hit wins.
            if (region.contains((int) cell.x, (int) cell.y)) {
                return rooms.get(i);
            }
        }
        return null;
    }
}
