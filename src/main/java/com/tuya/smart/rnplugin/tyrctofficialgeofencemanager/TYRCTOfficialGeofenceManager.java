/*
 * Answers JS calls about geofences. openGeofenceMap opens the map page through the router, and its
 * result returns to the activity listener set up in the constructor, which answers the callbacks
 * saved under the key "map". Register, update and unregister check their inputs, save the
 * callbacks under the entity id, and start an asynchronous task whose listeners call answer.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.CallbackManager;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.ErrorConstructor;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.GeoFenceOperateInstance;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.GeoFenceUtil;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.PermissionUtil;

/**
 * A panel's geofences on the phone: picked on the map, registered, updated and removed in the
 * phone's geofencing client, each fence's answer sent to the callbacks kept under its entity id.
 */
public class TYRCTOfficialGeofenceManager extends ReactContextBaseJavaModule implements ITYRCTOfficialGeofenceManagerSpec {
    /**
     * Request code for the map page; the constructor's listener handles only results that carry
     * it.
     */
    private static final int REQUEST_MAP = 1003;
    /** The map page's answer when a place was picked. */
    private static final int RESULT_PICKED = 56789;
    private static final String MAP_KEY = "map";

    public TYRCTOfficialGeofenceManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Added once per module. It hears every activity result in the app while the module lives,
        // so the request-code check below is what keeps other pages' results out.
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_MAP) {
                    onMapResult(resultCode, data);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "TYRCTOfficialGeofenceManager";
    }

    /** Opens the map at the given place (centre, radius, title), the picked place goes back. */
    @ReactMethod
    @Override
    public void openGeofenceMap(ReadableMap params, Callback success, Callback failure) {
        // Without an activity or a configured map key the map cannot open, so nothing is saved and
        // failure is called at once.
        if (getCurrentActivity() == null || !GeoFenceUtil.hasGoogleMapKey(getReactApplicationContext())) {
            failure.invoke(ErrorConstructor.obtanGoogleMapKeyNotExist());
            return;
        }
        // The callbacks are saved before the page opens because the answer arrives later, in
        // onMapResult, not during this call.
        CallbackManager.getInstance().saveSuccessCallback(MAP_KEY, success);
        CallbackManager.getInstance().saveFailureCallback(MAP_KEY, failure);
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", GeoFenceUtil.getLatitude(params));
        bundle.putDouble("lng", GeoFenceUtil.getLongitude(params));
        bundle.putString("address", GeoFenceUtil.getGeoTitle(params));
        // A radius below MIN_RADIUS is raised to MIN_RADIUS before the map opens.
        bundle.putInt("radius", Math.max(GeoFenceUtil.getRadius(params), GeoFenceUtil.MIN_RADIUS));
        UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "map_geofence", bundle, REQUEST_MAP));
    }

    private void onMapResult(int resultCode, Intent data) {
        // Any other result code, such as the canceled result of backing out of the page, or
        // missing data fails the request with an invalid-param error.
        if (resultCode != RESULT_PICKED || data == null) {
            CallbackManager.getInstance().obtainFailureCallback(MAP_KEY).invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        WritableMap center = Arguments.createMap();
        // Missing extras fall back to 0 for the coordinates and to MIN_RADIUS for the radius.
        center.putDouble("latitude", data.getDoubleExtra("lat", 0));
        center.putDouble("longitude", data.getDoubleExtra("lng", 0));
        WritableMap place = Arguments.createMap();
        place.putString("geotitle", data.getStringExtra("address"));
        place.putMap("center", center);
        place.putInt("radius", data.getIntExtra("radius", GeoFenceUtil.MIN_RADIUS));
        CallbackManager.getInstance().obtainSuccessCallback(MAP_KEY).invoke(place);
    }

    @ReactMethod
    @Override
    public void registerGeofence(ReadableMap params, Callback success, Callback failure) {
        // The checks run in order and the first one that fails answers: support first, then
        // parameters and location permission, then the limit.
        if (!GeoFenceUtil.isSupportGeoFence()) {
            failure.invoke(ErrorConstructor.obtainUnsupportedGeofence());
        } else if (!GeoFenceUtil.isRegisterGeoParamValid(params)
                || !PermissionUtil.checkGeoLocationPermission(getReactApplicationContext())) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
        } else if (!GeoFenceOperateInstance.getInstance().isRegistered(GeoFenceUtil.getEntityId(params), GeoFenceUtil.getType(params))
                && GeoFenceUtil.isGeoFenceReachLimit()) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
        } else {
            String entityId = GeoFenceUtil.getEntityId(params);
            CallbackManager.getInstance().saveSuccessCallback(entityId, success);
            CallbackManager.getInstance().saveFailureCallback(entityId, failure);
            // The task completes later, and answer then invokes the callbacks saved just above,
            // found by entity id.
            GeoFenceOperateInstance.getInstance().register(getReactApplicationContext(), entityId, GeoFenceUtil.getType(params),
                            GeoFenceUtil.getLatitude(params), GeoFenceUtil.getLongitude(params), GeoFenceUtil.getRadius(params))
                    .addOnSuccessListener(ignored -> answer(entityId, true))
                    .addOnFailureListener(e -> answer(entityId, false));
        }
    }

    /** Hands a fence's outcome to the callbacks kept for its entity. */
    private static void answer(String entityId, boolean done) {
        // Success receives {entityId}; any failure, whatever its cause, is reported as an unknown
        // error.
        if (done) {
            WritableMap result = Arguments.createMap();
            result.putString("entityId", entityId);
            CallbackManager.getInstance().obtainSuccessCallback(entityId).invoke(result);
        } else {
            CallbackManager.getInstance().obtainFailureCallback(entityId).invoke(ErrorConstructor.obtainUnknownError());
        }
    }

    @ReactMethod
    @Override
    public void unregisterGeofence(ReadableMap params, Callback success, Callback failure) {
        // Only the parameters are checked here; support and permission are not.
        if (!GeoFenceUtil.isUnregisterGeoParamValid(params)) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        String entityId = GeoFenceUtil.getEntityId(params);
        CallbackManager.getInstance().saveSuccessCallback(entityId, success);
        CallbackManager.getInstance().saveFailureCallback(entityId, failure);
        GeoFenceOperateInstance.getInstance().unregister(getReactApplicationContext(), entityId, GeoFenceUtil.getType(params))
                .addOnSuccessListener(ignored -> answer(entityId, true))
                .addOnFailureListener(e -> answer(entityId, false));
    }

    /** The fence of the same entity and kind is replaced by the new one. */
    @ReactMethod
    @Override
    public void updateGeofence(ReadableMap params, Callback success, Callback failure) {
        // Updating shares every check with registering, the limit included, so updating a fence
        // that is not yet registered fails once the limit is reached.
        registerGeofence(params, success, failure);
    }

    @ReactMethod
    @Override
    public void isGeofenceReachLimit(Callback success, Callback failure) {
        // At the limit, failure is called with the limit error; below it, success is called with
        // false, so JS never gets true from this method.
        if (GeoFenceUtil.isGeoFenceReachLimit()) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
        } else {
            success.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void isSupportGeofence(Callback success) {
        // Support is reported as a boolean through success alone; there is no failure path.
        success.invoke(GeoFenceUtil.isSupportGeoFence());
    }
}
