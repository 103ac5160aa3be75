/*
 * Feeds every touch event to a pinch detector and a gesture detector, then hands out the results.
 * Each drag step and each zoom step goes to every registered MatrixView, in the order the views
 * were added. Taps go to the listener. The layout keeps the running zoom in scale so that maxScale
 * can cap it, which means setInitScale has to give the zoom the layers really start at.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's gestures: a pinch zooms and a drag pans every layer added to it alike (never past the
 * largest zoom), a tap and a double tap go to its action listener.
 */
public class ScaleLayout extends FrameLayout {

    public interface ActionListener {
        void onDoubleClick();

        void onSingleClick(float x, float y);
    }

    private final List<MatrixView> matrixViews = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ActionListener actionListener;
    /**
     * The running product of every zoom step applied so far.
     */
    private float scale = 1f;
    /**
     * Zero, the default, leaves the zoom uncapped.
     */
    private float maxScale;

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture and report
                // taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onSingleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap restarts the running zoom from 1 before the listener is told.
                scale = 1f;
                if (actionListener != null) {
                    actionListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY run from the new touch back to the old one, so they are
                // negated to move the layers with the finger.
                for (MatrixView view : matrixViews) {
                    view.postTranslate(-distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Shrinks the step so the total lands on the cap. Scale 2, factor 2 and maxScale 3
                // give factor 1.5 and a total of 3. Zoom-out steps are never limited.
                if (maxScale > 0 && scale * factor > maxScale) {
                    factor = maxScale / scale;
                }
                scale *= factor;
                PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
                for (MatrixView view : matrixViews) {
                    view.postScale(factor, focus);
                }
                return true;
            }
        });
    }

    public void addMatrixView(MatrixView view) {
        matrixViews.add(view);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** The zoom the map starts at. */
    public void setInitScale(float initScale) {
        scale = initScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees each event first and both detectors always get it. Returning
        // true keeps the rest of the event stream coming here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
