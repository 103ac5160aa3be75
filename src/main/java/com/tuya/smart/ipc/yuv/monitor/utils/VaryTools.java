/*
 * Holds the matrices the monitor's renderer combines. Callers set projection and camera through
 * ortho and setCamera, and must store the fitted 1x picture with setFirstMatrixCurrent before
 * panning, because translate reads its extent from that matrix. scale and translate change the
 * zoom and pan in place. getMatrixCurrent and getFinalMatrix build new arrays from that state on
 * each call.
 */
package com.tuya.smart.ipc.yuv.monitor.utils;

import android.opengl.Matrix;

/**
 * The monitor picture's matrices: the projection and camera that fit the video into the view, and
 * the user's zoom and pan on top of them, in the view's GL coordinates (-1..1 each way). A pan stops
 * where the picture's edge would come inside the view (or, for a picture smaller than the view,
 * leave it).
 */
public class VaryTools {
    private final float[] projection = new float[16];
    private final float[] camera = new float[16];
    /** The fitted picture at 1x, whose extent bounds the pan. */
    private final float[] first = new float[16];
    private final float[] scale = {1f, 1f, 1f};
    private final float[] translate = {0f, 0f, 0f};

    public VaryTools() {
        // Starting from identity lets getFinalMatrix give a usable result before ortho or
        // setCamera is called. While first stays identity, its half extent is 1.
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
        Matrix.setIdentityM(first, 0);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        Matrix.setLookAtM(camera, 0, ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }

    public void setFirstMatrixCurrent(float[] matrix) {
        System.arraycopy(matrix, 0, first, 0, 16);
    }

    /** Sets the zoom (absolute); a zero factor leaves that axis as it is. */
    public void scale(float x, float y, float z) {
        float[] factors = {x, y, z};
        for (int i = 0; i < 3; i++) {
            // Zero is the marker for "keep", so a zoom of exactly 0 can never be set.
            if (factors[i] != 0) {
                scale[i] = factors[i];
            }
        }
    }

    /**
     * Moves the picture by the given offset, held so the picture keeps covering the view on each
     * axis where it is larger than the view. Returns whether the move was stopped at a border.
     */
    public boolean translate(float x, float y, float z) {
        // Depth is added with no bound; only x and y are held.
        translate[2] += z;
        // first is column-major, so elements 0 and 4 are the x row's x and y terms. Their absolute
        // sum is the half width of the -1..1 square after the fit: identity gives 1.
        boolean stoppedX = move(0, x, Math.abs(first[0]) + Math.abs(first[4]));
        boolean stoppedY = move(1, y, Math.abs(first[1]) + Math.abs(first[5]));
        return stoppedX || stoppedY;
    }

    private boolean move(int axis, float by, float halfExtent) {
        // Example: a half extent of 1 at zoom 2 gives limit 1, so the pan is held to -1..1. At
        // zoom 1 the limit is 0 and the picture cannot pan. A half extent of 0.5 at zoom 1 gives
        // 0.5, so a smaller picture can move until its edge reaches the view's edge.
        float limit = Math.abs(scale[axis] * halfExtent - 1f);
        float to = translate[axis] + by;
        float held = Math.max(-limit, Math.min(limit, to));
        translate[axis] = held;
        // This is only true when the clamp changed the value.
        return held != to;
    }

    public float[] getScale() {
        // Returns copies, so callers cannot change the held zoom or pan.
        return scale.clone();
    }

    public float[] getTranslate() {
        return translate.clone();
    }

    /** The zoom and pan: scale on the diagonal, offset in the last column. */
    public float[] getMatrixCurrent() {
        float[] current = new float[16];
        Matrix.setIdentityM(current, 0);
        Matrix.translateM(current, 0, translate[0], translate[1], translate[2]);
        // translateM then scaleM gives T·S. Points are scaled first, so the offset itself is never
        // scaled.
        Matrix.scaleM(current, 0, scale[0], scale[1], scale[2]);
        return current;
    }

    /** The zoom and pan applied over the projected, camera-viewed picture. */
    public float[] getFinalMatrix() {
        float[] fitted = new float[16];
        Matrix.multiplyMM(fitted, 0, projection, 0, camera, 0);
        float[] result = new float[16];
        // The zoom and pan multiply on the left, after projection, so the offset is in view units
        // whatever the camera is.
        Matrix.multiplyMM(result, 0, getMatrixCurrent(), 0, fitted, 0);
        return result;
    }
}
