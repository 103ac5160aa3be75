/*
 * Two notifications for one map's state: a new origin point, or a new pair of matrices.
 */
package com.tuya.reactnativesweeper.view.lasermap.callback;

import android.graphics.Matrix;
import android.graphics.PointF;

/** Told when the map's origin or its matrix (and the matrix it hands on) changes. */
public interface LaserMapStateListener {
    void onOriginPointChanged(PointF originPoint);

    void onMatrixChanged(Matrix matrix, Matrix outMatrix);
}
