package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.List;

/**
 * The vision map: its cells (dots of the radius, a diameter apart), the cleaned area's outline,
 * the robot's path with its icon at the path's end, the charging pile and the start point, all
 * placed on the view by the map's matrix. The map is ready once its cells first come.
 */
public class VisionMapView extends View implements MatrixView {

    public interface MapInitListener {
        void onMapInit();
    }

    private final Matrix matrix = new Matrix();
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint historyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 1f;
    private volatile List<PointInfo> globalData;
    private volatile List<PointInfo> pathList;
    private volatile Path historyPath;
    private Bitmap currentIcon;
    private Bitmap pileIcon;
    private Bitmap initPointIcon;
    private PointF pilePosition;
    private PointF initPointPosition;
    private boolean mapInit;
    private MapInitListener mapInitListener;
    private CurrentPointListener currentPointListener;

    public VisionMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.LTGRAY);
        historyPaint.setStyle(Paint.Style.STROKE);
        historyPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.WHITE);
    }

    public void setMapInitListener(MapInitListener listener) {
        mapInitListener = listener;
    }

    public void setCurrentPointListener(CurrentPointListener listener) {
        currentPointListener = listener;
    }

    private float dia() {
        return 2 * radius;
    }

    /** The map's scale on the view. */
    public float getPreScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A map cell's place on the view. */
    public PointF calculateInView(PointF cell) {
        float[] xy = {cell.x * dia(), cell.y * dia()};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    /** A place on the view in map cells. */
    public PointF calculateXYInMap(PointF point) {
        float[] xy = {point.x, point.y};
        Matrix invert = new Matrix();
        matrix.invert(invert);
        invert.mapPoints(xy);
        return new PointF(xy[0] / dia(), xy[1] / dia());
    }

    public Matrix getOutMatrix() {
        return new Matrix(matrix);
    }

    /** Back to the map's first place. */
    public void reset(MatrixAnimator.AnimationListener listener) {
        autoScale(new Matrix(), listener);
    }

    /** Moves the map to the given matrix. */
    public void autoScale(Matrix target, final MatrixAnimator.AnimationListener listener) {
        MatrixAnimator.animate(matrix, target, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix step) {
                matrix.set(step);
                invalidate();
                listener.onAnimationUpdate(step);
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setGlobalData(List<PointInfo> points) {
        globalData = points;
        if (!mapInit && points != null && !points.isEmpty()) {
            mapInit = true;
            if (mapInitListener != null) {
                mapInitListener.onMapInit();
            }
        }
        postInvalidate();
    }

    public void setHistoryPath(Path path) {
        historyPath = path;
        postInvalidate();
    }

    public void setHistoryColor(String color) {
        historyPaint.setColor(Color.parseColor(color));
        postInvalidate();
    }

    public void setHistoryWidth(float width) {
        historyPaint.setStrokeWidth(width);
        postInvalidate();
    }

    public void setPathWidth(float width) {
        pathPaint.setStrokeWidth(width);
        postInvalidate();
    }

    public void setPathList(List<PointInfo> points) {
        pathList = points;
        if (currentPointListener != null && points != null && !points.isEmpty()) {
            PointInfo last = points.get(points.size() - 1);
            currentPointListener.currentPointChange(calculateInView(new PointF(last.getX(), last.getY())));
        }
        postInvalidate();
    }

    public void setCurrentIcon(Bitmap icon) {
        currentIcon = icon;
        invalidate();
    }

    public void setPileIcon(Bitmap icon) {
        pileIcon = icon;
        invalidate();
    }

    public void setPilePosition(PointF position) {
        pilePosition = position;
        postInvalidate();
    }

    public void setInitPointPosition(PointF position) {
        initPointPosition = position;
        postInvalidate();
    }

    public void setInitPointIcon(Bitmap icon) {
        initPointIcon = icon;
        invalidate();
    }

    @Override
    public void postScale(float scale, PointF point) {
        matrix.postScale(scale, scale, point.x, point.y);
        invalidate();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(matrix);
        float dia = dia();
        List<PointInfo> cells = globalData;
        if (cells != null) {
            for (PointInfo cell : cells) {
                canvas.drawCircle(cell.getX() * dia, cell.getY() * dia, radius, cellPaint);
            }
        }
        Path history = historyPath;
        if (history != null) {
            canvas.drawPath(history, historyPaint);
        }
        List<PointInfo> path = pathList;
        PointInfo last = null;
        if (path != null) {
            for (PointInfo point : path) {
                if (last != null) {
                    canvas.drawLine(last.getX() * dia, last.getY() * dia, point.getX() * dia, point.getY() * dia, pathPaint);
                }
                last = point;
            }
        }
        drawIcon(canvas, pileIcon, pilePosition);
        drawIcon(canvas, initPointIcon, initPointPosition);
        if (last != null) {
            drawIcon(canvas, currentIcon, new PointF(last.getX(), last.getY()));
        }
        canvas.restore();
    }

    private void drawIcon(Canvas canvas, Bitmap icon, PointF cell) {
        if (icon == null || cell == null || icon.isRecycled()) {
            return;
        }
        canvas.drawBitmap(icon, cell.x * dia() - icon.getWidth() / 2f, cell.y * dia() - icon.getHeight() / 2f, null);
    }
}
