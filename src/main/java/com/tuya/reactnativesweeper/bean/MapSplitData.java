/*
 * Two-level payload: the outer type says merge or split, and each SplitData names a picked room by
 * its string id together with a list of integer points. For a split, that list holds the two ends
 * of the split line. All fields start null, and type starts at 0, until they are set.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.Point;

import java.util.List;

/**
 * The rooms picked on the map for the panel: the kind (2 merge, 3 split) and each picked room,
 * with the split line's two ends in the map's cells for a split.
 */
public class MapSplitData {
    private int type;
    private List<SplitData> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SplitData> getData() {
        return data;
    }

    public void setData(List<SplitData> data) {
        this.data = data;
    }

    /** A picked room by its id, and the split line's ends. */
    public static class SplitData {
        /**
         * The room's id is kept as a string under the name pixel.
         */
        private String pixel;
        private List<Point> points;

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public List<Point> getPoints() {
            return points;
        }

        public void setPoints(List<Point> points) {
            this.points = points;
        }
    }
}
