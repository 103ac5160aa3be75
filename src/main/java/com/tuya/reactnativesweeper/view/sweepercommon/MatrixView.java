/*
 * Implemented by every layer that must apply each zoom and pan step.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.graphics.PointF;

/** A layer of the map that follows the map's zoom and pan. */
public interface MatrixView {
    void postScale(float scale, PointF point);

    void postTranslate(float dx, float dy);
}
