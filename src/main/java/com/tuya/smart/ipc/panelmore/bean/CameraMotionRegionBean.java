/*
 * A plain holder for one area of the picture, with no checks on any of its values.
 */
package com.tuya.smart.ipc.panelmore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One area of the picture as the camera keeps it in its area DPs (JSON): whether it is a free
 * polygon (ispoly 1) or a rectangle (0), how many corners it has, and the corners as x, y pairs in
 * percent of the picture (0 to 100), clockwise from the top left.
 */
public class CameraMotionRegionBean {
    private int ispoly;
    /**
     * Never checked against points. The polygon area bean ignores this when reading and sets it to
     * the corner count when writing.
     */
    private int num;
    /**
     * Two values per corner, so a rectangle's four corners take eight. The list starts empty, but
     * setPoints can replace it with null.
     */
    private List<Float> points = new ArrayList<>();

    public int getIspoly() {
        return ispoly;
    }

    public void setIspoly(int ispoly) {
        this.ispoly = ispoly;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Float> getPoints() {
        return points;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }
}
