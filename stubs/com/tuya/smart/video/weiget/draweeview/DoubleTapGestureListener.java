/* Stand-in for the video widget library's double-tap zoom: a double tap zooms in, or back out. */
package com.tuya.smart.video.weiget.draweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public DoubleTapGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            AnimatedZoomableControllerSupport controller = view.getZoomableController();
            view.zoomTo(controller.isZoomed() ? 1f : controller.getMaxScaleFactor());
        }
        return true;
    }
}
