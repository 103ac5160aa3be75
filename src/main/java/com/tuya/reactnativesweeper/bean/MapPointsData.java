/*
 * Generic, so the same wrapper carries any point type; data is the list as passed, and type starts
 * at 0, which is none of the listed kinds.
 */
package com.tuya.reactnativesweeper.bean;

import java.util.List;

/**
 * What is being edited on the map, for the panel: its kind (1 the go-here point, 2 areas to sweep,
 * 3 no-go areas, 4 virtual walls) and its points in map cells.
 */
public class MapPointsData<T> {
    private int type;
    private List<T> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
