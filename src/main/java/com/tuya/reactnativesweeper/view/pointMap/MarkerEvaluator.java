/*
 * Lets a property animator move a marker by interpolating its x and y between two MarkerInfo
 * values.
 */
package com.tuya.reactnativesweeper.view.pointMap;

import android.animation.TypeEvaluator;

public class MarkerEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        MarkerInfo startMarkerInfo = (MarkerInfo) startValue;
        MarkerInfo endMarkerInfo = (MarkerInfo) endValue;

        float x = startMarkerInfo.getX() + (endMarkerInfo.getX() - startMarkerInfo.getX()) * fraction;
        float y = startMarkerInfo.getY() + (endMarkerInfo.getY() - startMarkerInfo.getY()) * fraction;

        return new MarkerInfo(x, y);
    }
}
