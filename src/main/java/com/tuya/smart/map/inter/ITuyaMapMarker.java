/*
 * Handle to a placed map marker: identify it, replace its options, or remove it.
 */
package com.tuya.smart.map.inter;

public interface ITuyaMapMarker {
    String getId();
    void update(TuyaMapMarkerOptions tuyaMapMarkerOptions);
    TuyaMapMarkerOptions getTuyaMapMarkerOptions();
    boolean isRemoved();
    void remove();
}
