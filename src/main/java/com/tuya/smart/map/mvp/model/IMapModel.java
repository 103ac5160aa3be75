/*
 * Hides one map engine behind engine-neutral calls for lifecycle forwarding, locating, geofences,
 * search, markers, camera moves and screen-to-map geometry, so screens never touch the engine's
 * own types. A host builds the model, places what getMapView returns in its layout and forwards
 * its own lifecycle callbacks. Locating and searching return nothing directly, so their outcomes
 * can only reach the host later.
 */
package com.tuya.smart.map.mvp.model;

import android.graphics.Point;
import android.os.Bundle;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.inter.ITuyaMapMarker;
import com.tuya.smart.map.inter.ITuyaMapPolyline;
import com.tuya.smart.map.inter.MapInitConfig;
import com.tuya.smart.map.inter.TuyaMapLocation;
import com.tuya.smart.map.inter.TuyaMapMarkerOptions;
import com.tuya.smart.map.inter.TuyaMapPolylineOptions;

import java.util.List;

/**
 * A map backend; V is what it shows (a Fragment or a View). Results go back through the handler it
 * was made with, as BaseMapPresenter's WHAT_MSG codes.
 */
public interface IMapModel<V> {

    boolean initMap();

    /**
     * The config carries settings such as the auto-locate flag, which MapActivity sets from its
     * isAutoPositioning.
     */
    boolean initMap(MapInitConfig mapInitConfig);

    void positioning();

    void manualPositioning();

    boolean isForeign();

    LocationInfo locationInfo();

    void setGeoFences(LocationInfo locationInfo);

    void searchAddress(String address);

    void showPlaceAddress(TuyaLatLonAddress address);

    V getMapView();

    /**
     * The host forwards its lifecycle callbacks to the methods from here to onLowMemory as it
     * receives them; onDestroyView and onDestroy are separate so a Fragment host can release its
     * view before the engine itself.
     */
    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle bundle);

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    ITuyaMapMarker addMarker(TuyaMapMarkerOptions markerOptions);

    List<ITuyaMapMarker> addMarkers(List<TuyaMapMarkerOptions> markerOptionsList);

    List<ITuyaMapMarker> markers();

    void clearMarkers();

    void zoomTo(float level);

    void zoomTo(float level, boolean animate);

    void moveCamera(TuyaMapLocation tuyaMapLocation, boolean animate);

    ITuyaMapPolyline drawPolyline(TuyaMapPolylineOptions options);

    LocationInfo getCurrentPosition();

    void locateCurrentPosition();

    /**
     * Converts a screen Point to latitude and longitude, the inverse of where the map draws that
     * place.
     */
    TuyaLatLonPoint fromScreenLocation(Point point);

    /**
     * The parameter names pair the camera's centre with a point on a circle's edge, the two ends
     * of a geofence radius.
     */
    double computeDistanceBetween(TuyaLatLonPoint cameraTuyaLatLonPoint, TuyaLatLonPoint radiusTuyaLatLonPoint);

    boolean isLatLngVisibleInRegion(TuyaMapLocation tuyaMapLocation);
}
