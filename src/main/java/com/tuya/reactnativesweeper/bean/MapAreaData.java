/*
 * Mutable model of one drawn area, with separate beans for the box colours and the label. points
 * is kept as the passed list, not copied. Every field starts unset: type is 0 and the references
 * are null.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.PointF;

import java.util.List;

/**
 * An area drawn on the map (type 3 a no-go area, others a region to sweep): its corners, its box
 * colours and its label.
 */
public class MapAreaData {
    private int type;
    private List<PointF> points;
    private MapAreaBoxBean box;
    private MapAreaContentBean content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public MapAreaBoxBean getBox() {
        return box;
    }

    public void setBox(MapAreaBoxBean box) {
        this.box = box;
    }

    public MapAreaContentBean getContent() {
        return content;
    }

    public void setContent(MapAreaContentBean content) {
        this.content = content;
    }
}
