/*
 * Builds a transformed copy of a bitmap. Each public method sets up one Matrix operation and
 * passes it to transform, which draws the full source through that matrix into a new bitmap.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Rotations and flips of the laser map's bitmap.
 */
public class MirroredUtils {

    /** Rotates clockwise by the given degrees; 90 and 270 swap width and height. */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // postRotate turns about the origin, and createBitmap shifts the result back into view, so
        // a 100x40 bitmap turned 90 comes back 40x100; with degrees 0 the matrix is the identity
        // and createBitmap may return the source itself.
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    /** Top and bottom change places. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return transform(bitmap, matrix);
    }

    /** Left and right change places. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        // Filter false keeps nearest-neighbour sampling, so map cells keep hard edges instead of
        // being blurred.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
