/*
 * Stand-in for the video widget library's zoomable drawee view: a Fresco drawee view whose scale
 * follows its zoom controller (pinch to zoom), with taps passed to a gesture listener.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {
    private AnimatedZoomableControllerSupport zoomableController = AnimatedZoomableControllerSupport.newInstance();
    private boolean allowTouchInterceptionWhileZoomed = true;
    private GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoomableController.getScaleFactor() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setZoomableController(AnimatedZoomableControllerSupport controller) {
        zoomableController = controller;
        zoomTo(1f);
    }

    public AnimatedZoomableControllerSupport getZoomableController() {
        return zoomableController;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setOnDoubleTapListener(listener);
    }

    /** Scales the view to the given factor (kept within the controller's bounds). */
    public void zoomTo(float scale) {
        zoomableController.zoomTo(scale);
        setScaleX(zoomableController.getScaleFactor());
        setScaleY(zoomableController.getScaleFactor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        if (zoomableController.isZoomed() && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
