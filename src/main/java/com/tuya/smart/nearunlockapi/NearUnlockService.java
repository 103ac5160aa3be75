/*
 * Abstract contract for the near-unlock service: system checks, a map for picking a fence, and
 * adding, deleting and switching lock geofences. Most operations answer through
 * NearUnlockStatusCallBack with onSuc(boolean) or onFail(code, message) instead of a return value.
 * Only getGeofenceRegistrationsSize returns directly. Methods that take an Activity need a live
 * page. onActivityResult is where that page passes its activity results on to the service.
 */
package com.tuya.smart.nearunlockapi;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.MapLocationBean;
import com.tuya.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.tuya.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

/**
 * Near unlock of BLE locks through geofences, found by MicroContext.findServiceByInterface.
 */
public abstract class NearUnlockService extends MicroService {

    public abstract void checkSystemServices(Activity activity, NearUnlockStatusCallBack callBack);

    public abstract void openSystemSetting(Activity activity);

    public abstract void openMapView(Activity activity, MapLocationBean geoInfo, GeoFenceInfoCallBack geoFenceInfoCallBack);

    public abstract void checkBLELockSupported(NearUnlockStatusCallBack callBack);

    /**
     * The answer comes through onSuc's boolean, not through a return value.
     */
    public abstract void isReachedGeofenceRegistrationsLimit(NearUnlockStatusCallBack callBack);

    public abstract int getGeofenceRegistrationsSize();

    public abstract void addGeofenceForBLELock(Activity activity, GeoFenceBean bean, NearUnlockStatusCallBack callBack);

    public abstract void deleteGeofenceForBLELock(Activity activity, String deviceId, NearUnlockStatusCallBack callBack);

    public abstract void changeGeofenceStatus(Activity activity, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    /**
     * This overload also names the geoLocationId besides the entityId.
     */
    public abstract void changeGeofenceStatus(Activity activity, String geoLocationId, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void addGeoFenceEventCallBack(GeoFenceEventCallBack callBack);
}
