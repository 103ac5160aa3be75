/*
 * Lists the callbacks a map screen implements. MapActivity implements all of them and leaves most
 * empty for the screens that extend it. Camera, marker, click and location events arrive as the
 * engine-neutral TuyaMapLocation and ITuyaMapMarker types.
 */
package com.tuya.smart.map.mvp.view;

import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.inter.ITuyaMapMarker;
import com.tuya.smart.map.inter.TuyaMapLocation;

import java.util.List;

/**
 * What a map screen shows for BaseMapPresenter's messages.
 */
public interface IMapView {

    void showAddress(String address);

    void showDetailedAddress(String address);

    void mapMove();

    void mapViewReady();

    void mapViewFail();

    void showRadius(String radius);

    void nextStatus(boolean nextStatus);

    void showPlacesAddresses(List<TuyaLatLonAddress> addresses);

    void onMyLocationChanged(TuyaMapLocation location);

    void onCameraChangeFinish(TuyaMapLocation location);

    void onMarkerClick(ITuyaMapMarker marker);

    void onMapClick(TuyaMapLocation location);

    void updateGeofenceCircleRadiusMeters(double radiusMeters);

    /**
     * Called when no location is available; MapActivity answers with a dialog that opens the
     * system location settings.
     */
    void noLocationGPS();
}
