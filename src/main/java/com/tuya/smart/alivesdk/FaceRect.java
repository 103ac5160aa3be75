/*
 * Immutable result of face detection on one frame: how many faces were found and the bounding box
 * of the followed face, as left, top, right and bottom coordinates.
 */
package com.tuya.smart.alivesdk;

/**
 * The faces found in a frame and the bounds of the face the check follows.
 */
public class FaceRect {
    /**
     * Count of faces detected in the frame; the box fields describe just one of them.
     */
    private final int faceCount;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public FaceRect(int faceCount, int left, int top, int right, int bottom) {
        this.faceCount = faceCount;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
