/*
 * Chooses one map model when it is built and then forwards lifecycle and map calls to it. A
 * foreign account gets the Google-backed model; otherwise it gets the AMap-backed model, falling
 * back to Google when no AMap service is registered. If neither yields a model, the no-op MapModel
 * is used and a toast is shown. Subclasses build the model with this presenter's mHandler, and the
 * model reports events back as Messages. handleMessage turns each Message into an IMapView
 * callback and caches the last camera position, which the radius and zoom helpers read.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.inter.ITuyaMapMarker;
import com.tuya.smart.map.inter.ITuyaMapPolyline;
import com.tuya.smart.map.inter.MapInitConfig;
import com.tuya.smart.map.inter.TuyaMapLocation;
import com.tuya.smart.map.inter.TuyaMapMarkerOptions;
import com.tuya.smart.map.inter.TuyaMapPolylineOptions;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public abstract class BaseMapPresenter<V> extends BasePresenter {
    /**
     * Message.what codes that the model sends to this presenter's handler; handleMessage has a
     * case for each of the thirteen values.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 1;
    public static final int WHAT_MSG_MAP_MOVE = 2;
    public static final int WHAT_MSG_MAP_READY = 3;
    public static final int WHAT_MSG_MAP_FAIL = 4;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 5;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 6;
    public static final int WHAT_MSG_NEXT = 7;
    public static final int WHAT_MSG_SHOW_PLACES = 8;
    public static final int WHAT_MSG_MAP_LOCATE_FINISHED = 9;
    public static final int WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED = 10;
    public static final int WHAT_MSG_MAP_MARKER_CLICKED = 11;
    public static final int WHAT_MSG_MAP_CLICKED = 12;
    public static final int WHAT_MSG_MAP_DETAILED_ADDRESS = 13;

    private final IMapView mapView;

    /**
     * Never null once the constructor finishes, because a null from either factory is replaced by
     * MapModel.
     */
    private IMapModel<V> mapModel;
    protected final Context mContext;

    /**
     * Stays null until the first WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED message carries a position.
     */
    private TuyaMapLocation currentCameraPosition = null;

    public BaseMapPresenter(Context context, IMapView view) {
        super(context);
        mContext = context;
        // The account type alone picks the provider here; getAMapModel can still end up returning
        // a Google model.
        boolean isGoogleMap = TuyaBaseSdk.isForeignAccount();
        if (isGoogleMap) {
            mapModel = getGoogleMapModel();
        } else {
            mapModel = getAMapModel();
        }
        // A model can be null when getGoogleMapModel finds no service, directly or via the AMap
        // fallback, or when a subclass factory returns null.
        if (mapModel == null) {
            mapModel = new MapModel<>();
            ToastUtil.shortToast(context, context.getString(R.string.location_map_key_null));
        }
        mapView = view;
    }

    /**
     * Looks up the AMap service. When none is registered it delegates to getGoogleMapModel, so the
     * result may be Google-backed or null.
     */
    private IMapModel<V> getAMapModel() {
        AbsAmapService amapService = MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (amapService == null) {
            // No AMap service available, fall back to Google Maps
            return getGoogleMapModel();
        }
        // A missing key only triggers a toast; the model is still built and returned.
        if (checkAmapKey()) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
        }
        return getAMapModel(amapService);
    }

    private IMapModel<V> getGoogleMapModel() {
        AbsGoogleMapService googleMapService = MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        // Null propagates to the constructor, which then installs MapModel.
        if (googleMapService == null) {
            return null;
        }
        if (checkGoogleKey()) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
        }
        return getGoogleMapModel(googleMapService);
    }

    /**
     * Returns true when the manifest has no AMap key. Absent meta-data gives a null string,
     * TextUtils.isEmpty treats that as empty, and the result is true. It returns false if the
     * package lookup fails or yields null.
     */
    protected boolean checkAmapKey() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return false;
            }
            String msg = appInfo.metaData == null ? null : appInfo.metaData.getString("com.amap.api.v2.apikey");
            return TextUtils.isEmpty(msg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected boolean checkGoogleKey() {
        // Treats the resource as missing when it is empty or literally "error".
        return TextUtils.equals(mContext.getString(R.string.google_maps_key), "error") || TextUtils.isEmpty(mContext.getString(R.string.google_maps_key));
    }

    /**
     * Implementations receive the found service and must return a model whose map view type
     * matches V.
     */
    public abstract IMapModel<V> getAMapModel(AbsAmapService amapService);

    public abstract IMapModel<V> getGoogleMapModel(AbsGoogleMapService googleMapService);

    public void setGeoFenceAddress(LocationInfo locationInfo) {
        mapModel.setGeoFences(locationInfo);
    }

    public V getMapView() {
        return mapModel.getMapView();
    }

    public void manualPositioning() {
        // Only the GPS provider is checked. If it is off, the view is told through noLocationGPS
        // and the model is never asked to locate.
        LocationManager loc = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = loc.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }
    }

    public LocationInfo getLocationInfo() {
        return mapModel.locationInfo();
    }

    public void onCreate(Bundle savedInstanceState, MapInitConfig mapInitConfig) {
        // The model is configured with initMap before its own onCreate receives the saved state.
        mapModel.initMap(mapInitConfig);
        mapModel.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void positioning() {
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    public void onDestroy() {
        // The base presenter is torn down before the model's onDestroy.
        super.onDestroy();
        mapModel.onDestroy();
    }

    public boolean isGoogleMap() {
        // MapModel reports false here, so the no-op fallback is never treated as a Google map.
        return mapModel != null && mapModel.isForeign();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_MAP_ADDRESS:
            // Both address codes share one path, and a null Result.obj is shown as an empty string
            // rather than passed on.
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS:
                Result result = (Result) msg.obj;
                if (result.obj == null) {
                    mapView.showAddress("");
                } else {
                    mapView.showAddress((String) result.obj);
                }
                break;
            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                Result radius = (Result) msg.obj;
                // The text is the radius label, ": ", the raw value and then the meter label with
                // no space. For example, a value of 150 gives "<radius label>: 150<meter label>".
                mapView.showRadius(mContext.getResources().getString(R.string.ty_geofence_radius) + ": " + radius.obj + mContext.getResources().getString(R.string.ty_geofence_meter));
                break;
            case WHAT_MSG_NEXT:
                Result canNext = (Result) msg.obj;
                // The payload is unboxed, so Result.obj must be a non-null Boolean here.
                mapView.nextStatus((Boolean) canNext.obj);
                break;
            case WHAT_MSG_SHOW_PLACES:
                Result ret = (Result) msg.obj;
                List<TuyaLatLonAddress> addresses = (List<TuyaLatLonAddress>) ret.obj;
                mapView.showPlacesAddresses(addresses);
                break;
            case WHAT_MSG_MAP_LOCATE_FINISHED:
                Result locationFinished = (Result) msg.obj;
                mapView.onMyLocationChanged((TuyaMapLocation) locationFinished.obj);
                break;
            case WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED:
                Result cameraChange = (Result) msg.obj;
                // Only this case tolerates a null Result. The position is cached before the view
                // is notified, so getCurrentZoomLevel already returns the new zoom inside
                // onCameraChangeFinish.
                if (cameraChange != null) {
                    currentCameraPosition = (TuyaMapLocation) cameraChange.obj;
                    mapView.onCameraChangeFinish(currentCameraPosition);
                }
                break;
            case WHAT_MSG_MAP_MARKER_CLICKED:
                Result markerClicked = (Result) msg.obj;
                mapView.onMarkerClick((ITuyaMapMarker) markerClicked.obj);
                break;
            case WHAT_MSG_MAP_CLICKED:
                Result mapClicked = (Result) msg.obj;
                mapView.onMapClick((TuyaMapLocation) mapClicked.obj);
                break;
            case WHAT_MSG_MAP_DETAILED_ADDRESS: {
                Result detailedAddress = (Result) msg.obj;
                if (detailedAddress.obj == null) {
                    mapView.showDetailedAddress("");
                } else {
                    mapView.showDetailedAddress((String) detailedAddress.obj);
                }
            }
            break;
        }
        // Every message, whether or not it matched a case, is also passed to the base presenter's
        // handler, and its result is returned.
        return super.handleMessage(msg);
    }

    public void searchAddress(String address) {
        mapModel.searchAddress(address);
    }

    public void showPlaceAddress(TuyaLatLonAddress address) {
        mapModel.showPlaceAddress(address);
    }

    public ITuyaMapMarker addMarker(TuyaMapMarkerOptions markerOptions) {
        return mapModel.addMarker(markerOptions);
    }

    public List<ITuyaMapMarker> addMarkers(List<TuyaMapMarkerOptions> markerOptionsList) {
        return mapModel.addMarkers(markerOptionsList);
    }

    public void clearMarkers() {
        mapModel.clearMarkers();
    }

    public void zoomTo(float zoomLevel) {
        mapModel.zoomTo(zoomLevel);
    }

    public void zoomTo(float zoomLevel, boolean anim) {
        mapModel.zoomTo(zoomLevel, anim);
    }

    public void moveCamera(TuyaMapLocation tuyaMapLocation, boolean animate) {
        mapModel.moveCamera(tuyaMapLocation, animate);
    }

    public List<ITuyaMapMarker> markers() {
        return mapModel.markers();
    }

    public ITuyaMapPolyline drawPolyline(TuyaMapPolylineOptions options) {
        return mapModel.drawPolyline(options);
    }

    public LocationInfo getCurrentPosition() {
        return mapModel.getCurrentPosition();
    }

    public void locateCurrentPosition() {
        mapModel.locateCurrentPosition();
    }

    /**
     * Measures the geofence radius in meters from the last cached camera center to the map point
     * under radiusPoint, then pushes it to the view. It returns silently with no update if there
     * is no view, no point, no camera change yet, or no map point for the screen point.
     */
    public void calculateGeofenceCircleRadiusMeters(Point radiusPoint) {
        if (mapView == null) {
            return;
        }
        if (radiusPoint == null) {
            return;
        }
        if (currentCameraPosition == null) {
            return;
        }
        if (mapModel == null) {
            return;
        }
        TuyaLatLonPoint radiusTuyaLatLonPoint = mapModel.fromScreenLocation(radiusPoint);
        if (radiusTuyaLatLonPoint == null) {
            return;
        }
        // The center comes from the cached camera message, not the live map, so it may lag behind
        // a camera move still in progress.
        TuyaLatLonPoint cameraTuyaLatLonPoint = new TuyaLatLonPoint(currentCameraPosition.latitude, currentCameraPosition.longitude);
        double distance = mapModel.computeDistanceBetween(cameraTuyaLatLonPoint, radiusTuyaLatLonPoint);
        mapView.updateGeofenceCircleRadiusMeters(distance);
    }

    public float getCurrentZoomLevel() {
        if (currentCameraPosition != null) {
            // The zoom level comes from the last camera-change message, not from querying the map.
            return currentCameraPosition.zoomLevel;
        }
        // -1 means no camera-change message has arrived yet.
        return -1;
    }

    public boolean isLatLngVisibleInRegion(TuyaMapLocation tuyaMapLocation) {
        return mapModel.isLatLngVisibleInRegion(tuyaMapLocation);
    }
}
