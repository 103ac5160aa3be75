package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.PointF;

/** Told where on the view the robot now is (the path's last point). */
public interface CurrentPointListener {
    void currentPointChange(PointF point);
}
