/*
 * A do-nothing IMapModel that draws no map and keeps no state. Every method is empty or returns a
 * fixed value: false, null, 0, a new LocationInfo, or a new empty list. BaseMapPresenter installs
 * it when neither map service yields a model, so presenter calls still run without a null check.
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

import java.util.ArrayList;
import java.util.List;

public class MapModel<V> implements IMapModel<V> {

    @Override
    public boolean initMap() {
        // Returns false without reading any config, the same as the initMap(MapInitConfig)
        // overload below.
        return false;
    }

    @Override
    public void positioning() {

    }

    @Override
    public void manualPositioning() {

    }

    @Override
    public boolean isForeign() {
        return false;
    }

    @Override
    public LocationInfo locationInfo() {
        // A fresh LocationInfo is built on every call rather than returning null, so
        // BaseMapPresenter.getLocationInfo hands callers an object they can read.
        return new LocationInfo();
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {

    }

    @Override
    public void searchAddress(String address) {

    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress address) {

    }

    @Override
    public V getMapView() {
        // Null here reaches callers through BaseMapPresenter.getMapView, so with this model there
        // is no Fragment or View to attach.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public boolean initMap(MapInitConfig mapInitConfig) {
        return false;
    }

    @Override
    public ITuyaMapMarker addMarker(TuyaMapMarkerOptions markerOptions) {
        return null;
    }

    @Override
    public List<ITuyaMapMarker> addMarkers(List<TuyaMapMarkerOptions> markerOptionsList) {
        // The options are ignored and a new empty list is returned, so callers can iterate the
        // result without a null check.
        return new ArrayList<>();
    }

    @Override
    public List<ITuyaMapMarker> markers() {
        // A new list per call means changes a caller makes to it are not seen by later calls.
        return new ArrayList<>();
    }

    @Override
    public void clearMarkers() {

    }

    @Override
    public void zoomTo(float level) {

    }

    @Override
    public void zoomTo(float level, boolean animate) {

    }

    @Override
    public void moveCamera(TuyaMapLocation tuyaMapLocation, boolean animate) {

    }

    @Override
    public ITuyaMapPolyline drawPolyline(TuyaMapPolylineOptions options) {
        return null;
    }

    @Override
    public LocationInfo getCurrentPosition() {
        return null;
    }

    @Override
    public void locateCurrentPosition() {

    }

    @Override
    public TuyaLatLonPoint fromScreenLocation(Point point) {
        // A null result makes BaseMapPresenter.calculateGeofenceCircleRadiusMeters return before
        // computing any distance.
        return null;
    }

    @Override
    public double computeDistanceBetween(TuyaLatLonPoint cameraTuyaLatLonPoint, TuyaLatLonPoint radiusTuyaLatLonPoint) {
        // Zero is returned regardless of the two points.
        return 0;
    }

    @Override
    public boolean isLatLngVisibleInRegion(TuyaMapLocation tuyaMapLocation) {
        // Reports every location as outside the visible region.
        return false;
    }
}
