/*
 * Edge record with fixed ends and two mutable marks: key pairs this edge with the matching edge of
 * the neighbouring cell, and flag starts false until the edge is marked as shared. The ends are
 * the passed PointF objects themselves, so changing them elsewhere changes the edge.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.PointF;

/**
 * One edge of a map cell: its ends, the key that the neighbouring cell's same edge shares, and a
 * flag set once the edge is found to lie between two cells.
 */
public class MapLineInfo {
    private final PointF start;
    private final PointF end;
    private String key;
    private boolean flag;

    public MapLineInfo(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
