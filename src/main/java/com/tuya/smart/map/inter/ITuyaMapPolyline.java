/*
 * Handle to a drawn polyline that grows point by point and can be removed.
 */
package com.tuya.smart.map.inter;

import com.tuya.smart.map.bean.TuyaLatLonPoint;

public interface ITuyaMapPolyline {
    String getId();
    void addPoint(TuyaLatLonPoint latLonPoint);
    boolean isRemoved();
    void remove();
}
