/*
 * A mutable pair of integer grid coordinates with public fields.
 */
package com.tuya.reactnativesweeper.util;

/**
 * A cell of the sweeper map's colour grid: its column (x) and row (y).
 */
public class ScreenPoint {
    public int x;
    public int y;

    public ScreenPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
