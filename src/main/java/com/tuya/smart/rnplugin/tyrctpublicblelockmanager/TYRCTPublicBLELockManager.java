/*
 * Exposes the near-unlock service to a lock panel's script. Every method looks the service up
 * afresh through MicroContext and answers once, through either its success or its error callback.
 * Most methods hand the service an adapter that turns onSuc into the boolean result and onFail
 * into a {code, msg} map. Map picking, system-service checks and fence changes pass the current
 * activity. The constructor forwards every activity result to the service, so results from screens
 * started from that activity can reach it.
 */
package com.tuya.smart.rnplugin.tyrctpublicblelockmanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;
import com.tuya.smart.nearunlockapi.NearUnlockService;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.MapLocationBean;
import com.tuya.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.tuya.smart.rnplugin.tyrctpublicblelockmanager.util.ErrorConstructor;
import com.tuya.smart.rnplugin.tyrctpublicblelockmanager.util.GeoFenceUtil;

/**
 * A BLE lock's panel: its near-unlock geofence checked, added, updated and switched, and its place
 * picked on the map, through the near-unlock service.
 */
public class TYRCTPublicBLELockManager extends ReactContextBaseJavaModule implements ITYRCTPublicBLELockManagerSpec {

    public TYRCTPublicBLELockManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // This listener is registered once per module instance and stays for the context's
        // lifetime. When the service is absent, the result is dropped.
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (service() != null) {
                    service().onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "TYRCTPublicBLELockManager";
    }

    /**
     * The lookup is not cached, so a method that calls this twice makes two lookups. A null return
     * is treated as the service being unavailable.
     */
    private static NearUnlockService service() {
        return MicroContext.findServiceByInterface(NearUnlockService.class.getName());
    }

    /** The service's answer: its result to successCb, its code and message to errorCb. */
    private static NearUnlockStatusCallBack answer(Callback successCb, Callback errorCb) {
        // A new adapter is made per call, and each of its methods answers one callback only.
        // Failures keep the service's own code rather than this module's error constants.
        return new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean result) {
                successCb.invoke(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                WritableMap error = Arguments.createMap();
                error.putInt("code", errorCode);
                error.putString("msg", errorMsg);
                errorCb.invoke(error);
            }
        };
    }

    /** Param: the place to start from (center, radius, geotitle), else the home's; the picked place answers. */
    @ReactMethod
    @Override
    public void openMapView(ReadableMap param, Callback successCb, Callback errorCb) {
        // Showing the map needs both the service and a foreground activity; without either, the
        // unknown error answers.
        if (service() == null || getCurrentActivity() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
            return;
        }
        MapLocationBean place = null;
        // Only a positive radius counts as a given place. For example, {radius: 0, ...} is treated
        // like no param, and null is passed to the service.
        if (param != null && GeoFenceUtil.getRadius(param) > 0) {
            place = new MapLocationBean();
            place.setGeotitle(GeoFenceUtil.getGeoTitle(param));
            place.setRadius(GeoFenceUtil.getRadius(param));
            MapLocationBean.CenterBean center = new MapLocationBean.CenterBean();
            center.setLatitude(GeoFenceUtil.getLatitude(param));
            center.setLongitude(GeoFenceUtil.getLongitude(param));
            place.setCenter(center);
        }
        service().openMapView(getCurrentActivity(), place, new GeoFenceInfoCallBack() {
            @Override
            public void onSuc(MapLocationBean bean) {
                // The picked bean is flattened to {geotitle, radius, center: {latitude,
                // longitude}}, with radius and both coordinates sent as doubles.
                WritableMap center = Arguments.createMap();
                center.putDouble("latitude", bean.getCenter().getLatitude());
                center.putDouble("longitude", bean.getCenter().getLongitude());
                WritableMap picked = Arguments.createMap();
                picked.putString("geotitle", bean.getGeotitle());
                picked.putDouble("radius", bean.getRadius());
                picked.putMap("center", center);
                successCb.invoke(picked);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Reuses the status adapter's failure path so that map errors carry the same
                // {code, msg} shape.
                answer(successCb, errorCb).onFail(errorCode, errorMsg);
            }
        });
    }

    @ReactMethod
    @Override
    public void checkSystemServices(Callback successCb, Callback errorCb) {
        if (service() == null || getCurrentActivity() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
            return;
        }
        service().checkSystemServices(getCurrentActivity(), answer(successCb, errorCb));
    }

    @ReactMethod
    @Override
    public void openSystemSetting(Callback successCb, Callback errorCb) {
        if (service() == null || getCurrentActivity() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
            return;
        }
        // The settings screen is only opened. Success is reported at once with true, not after the
        // user returns.
        service().openSystemSetting(getCurrentActivity());
        successCb.invoke(true);
    }

    @ReactMethod
    @Override
    public void checkBLELockSupported(Callback successCb, Callback errorCb) {
        // These two checks need only the service, not an activity.
        if (service() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
            return;
        }
        service().checkBLELockSupported(answer(successCb, errorCb));
    }

    @ReactMethod
    @Override
    public void isReachedGeofenceRegistrationsLimit(Callback successCb, Callback errorCb) {
        if (service() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
            return;
        }
        service().isReachedGeofenceRegistrationsLimit(answer(successCb, errorCb));
    }

    /** Param: devId, activeTime, rssi, and the fence (entityId, geotitle, center, radius, type, status). */
    @ReactMethod
    @Override
    public void addGeofenceForBLELock(ReadableMap param, Callback successCb, Callback errorCb) {
        // Checks run in order: the service, then non-empty entityId and devId, then the local
        // executor's registration limit. So a call missing devId gets the invalid-param error even
        // when the limit is reached. Only after all checks pass is the fence bean built and handed
        // to the service.
        if (service() == null) {
            errorCb.invoke(ErrorConstructor.obtainUnknownError());
        } else if (TextUtils.isEmpty(GeoFenceUtil.getEntityId(param)) || TextUtils.isEmpty(GeoFenceUtil.getDevId(param))) {
            errorCb.invoke(ErrorConstructor.obtainInvalidParam());
        } else if (GeoFenceOperateExecutor.getInstance().isReachedGeofenceRegistrationsLimit()) {
            errorCb.invoke(ErrorConstructor.obtainGeofenceReachLimit());
        } else {
            // The same param map serves as both arguments of createGeoFenceBean.
            GeoFenceBean fence = GeoFenceUtil.createGeoFenceBean(param, param);
            service().addGeofenceForBLELock(getCurrentActivity(), fence, answer(successCb, errorCb));
        }
    }

    /** The fence of the same entity is replaced. */
    @ReactMethod
    @Override
    public void updateGeofenceForBLELock(ReadableMap param, Callback successCb, Callback errorCb) {
        // Uses the same id checks as add, but here a missing service also answers invalid param,
        // and no registration limit is checked. The fence goes through the service's add call.
        if (service() == null || TextUtils.isEmpty(GeoFenceUtil.getEntityId(param)) || TextUtils.isEmpty(GeoFenceUtil.getDevId(param))) {
            errorCb.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        service().addGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.createGeoFenceBean(param, param), answer(successCb, errorCb));
    }

    /** Param: the lock's devId and the fence's "status". */
    @ReactMethod
    @Override
    public void changeGeofenceStatus(ReadableMap param, Callback successCb, Callback errorCb) {
        if (service() == null || TextUtils.isEmpty(GeoFenceUtil.getDevId(param))) {
            errorCb.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }
        // Only devId and status are read from param, and the service's result answers through the
        // shared adapter.
        service().changeGeofenceStatus(getCurrentActivity(), GeoFenceUtil.getDevId(param), GeoFenceUtil.getStatus(param),
                answer(successCb, errorCb));
    }
}
