/*
 * Handles touch over the gesture grid and draws the selection. The owner supplies the nodes with
 * setPoints and a callback. A touch-down clears the last gesture, each down or move event selects
 * at most one new node, and lifting the finger reports the selected nodes' numbers in order, for
 * example "048". The owner may then call setError to turn the drawing red or clearScreen to reset
 * it. Node states live in the shared Point objects, so clearing here also resets their images.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay that follows the finger over the gesture grid: it checks each node the finger
 * passes, draws the line through them, and hands the code (the nodes' numbers in order) to the
 * callback when the finger lifts.
 */
public class Drawl extends View {

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);
    }

    private static final int LINE_COLOR = Color.parseColor("#1082FE");
    private static final int ERROR_COLOR = Color.parseColor("#FF4444");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds nodes in the order they were selected, each at most once; that order is the code.
     */
    private final List<Point> checked = new ArrayList<>();
    /**
     * The list is held by reference, not copied, so later changes by the owner are seen here.
     */
    private List<Point> points = new ArrayList<>();
    private GestureCallBack callBack;
    /**
     * True between down and up or cancel, and only then is the trailing line to the finger drawn.
     */
    private boolean touching;
    /**
     * Stays true after the finger lifts, until clearScreen runs, including the one at the next
     * touch-down.
     */
    private boolean error;
    private float moveX;
    private float moveY;

    public Drawl(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureCallBack(GestureCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    /** The code was refused: the drawn nodes and line turn red until the next input or clear. */
    public void setError() {
        error = true;
        for (Point point : checked) {
            point.setState(Point.STATE_ERROR);
        }
        invalidate();
    }

    public void clearScreen() {
        error = false;
        for (Point point : checked) {
            point.setState(Point.STATE_NORMAL);
        }
        checked.clear();
        invalidate();
    }

    private void check(float x, float y) {
        for (Point point : points) {
            // Only the current position is tested, so a fast move that skips past a node leaves it
            // unselected. The first unselected node that contains the point wins.
            if (point.contains(x, y) && !checked.contains(point)) {
                point.setState(Point.STATE_CHECKED);
                checked.add(point);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts from an empty, non-error selection.
                clearScreen();
                touching = true;
                check(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                check(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A cancelled touch, an empty selection or a missing callback ends the gesture
                // without reporting a code.
                if (!checked.isEmpty() && callBack != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    StringBuilder code = new StringBuilder();
                    for (Point point : checked) {
                        code.append(point.getNum());
                    }
                    callBack.onGestureCodeInput(code.toString());
                }
                break;
            default:
                // Other actions, such as a second finger going down, are not handled and cause no
                // redraw.
                return false;
        }
        // Every handled event redraws, so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(error ? ERROR_COLOR : LINE_COLOR);
        // Draws one segment between each pair of consecutively selected nodes' centres.
        for (int i = 1; i < checked.size(); i++) {
            Point from = checked.get(i - 1);
            Point to = checked.get(i);
            canvas.drawLine(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY(), paint);
        }
        // While touching, a last segment runs from the latest node to the finger's current
        // position.
        if (touching && !checked.isEmpty()) {
            Point last = checked.get(checked.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), moveX, moveY, paint);
        }
    }
}
