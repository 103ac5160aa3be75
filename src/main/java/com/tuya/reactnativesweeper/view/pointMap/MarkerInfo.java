/*
 * An immutable pair of floats, set once in the constructor and read through two getters.
 */
package com.tuya.reactnativesweeper.view.pointMap;

/**
 * Where a marker of the point map stands, in view pixels; MarkerEvaluator moves one between two
 * such places.
 */
public class MarkerInfo {
    private final float x;
    private final float y;

    public MarkerInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
