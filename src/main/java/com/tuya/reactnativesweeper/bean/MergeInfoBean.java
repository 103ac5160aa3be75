/*
 * Marker record for a picked room: color is fixed at construction and identifies the room, while
 * showing, location and matrix can change as the mark is toggled or the map moves. location only
 * has meaning together with the matrix stored beside it, and both are kept by reference, so
 * changing either object elsewhere changes the record. bitmap, id and extend are null until set.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A room picked on the map by its colour: its id, whether its mark shows, the mark's icon and
 * where it was tapped under which matrix.
 */
public class MergeInfoBean {
    private int color;
    private boolean showing;
    private PointF location;
    private Matrix matrix;
    private Bitmap bitmap;
    private String id;
    private String extend;

    public MergeInfoBean(int color, boolean showing, PointF location, Matrix matrix) {
        this.color = color;
        this.showing = showing;
        this.location = location;
        this.matrix = matrix;
    }

    public int getColor() {
        return color;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public PointF getLocation() {
        return location;
    }

    public void setLocation(PointF location) {
        this.location = location;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
