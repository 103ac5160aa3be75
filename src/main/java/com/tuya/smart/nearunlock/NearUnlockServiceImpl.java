/*
 * Checks whether a device is ready for geofence-based near unlock, opens the map or permission
 * screen, and passes geofence registration calls to the GeoFenceOperateExecutor singleton. Results
 * go back through NearUnlockStatusCallBack as numeric failure codes with a message, or as onSuc.
 * The callback given to openMapView is kept in a field, so the map page's result in
 * onActivityResult reaches whichever caller opened the map last. Without that earlier openMapView
 * call, a map result is parsed but delivered nowhere.
 */
package com.tuya.smart.nearunlock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;
import com.tuya.smart.nearunlock.util.BLEUtil;
import com.tuya.smart.nearunlock.util.GpsUtil;
import com.tuya.smart.nearunlock.util.PermissionUtil;
import com.tuya.smart.nearunlockapi.NearUnlockService;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.MapLocationBean;
import com.tuya.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.tuya.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.syteno.stencil.utils.CheckPermissionUtils;

public class NearUnlockServiceImpl extends NearUnlockService implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "NearUnlockServiceImpl";
    /**
     * Set by each openMapView call, replacing the previous one, and read only by onActivityResult
     * when the map page returns.
     */
    private GeoFenceInfoCallBack geoFenceInfoCallBack;

    /**
     * 基础request code
     */
    public static final int PERMISSION_REQUEST_CORE = 10001;
    /**
     * Request code for the map page; onActivityResult tells the map result apart from the
     * permission screen's result by this value and PERMISSION_REQUEST_CORE.
     */
    public static final int GEO_MAP_REQUEST_CORE = 1003;

    /**
     * Checks run in a fixed order and stop at the first failure, so the callback gets one onFail
     * or one onSuc. For example, a device with location permission missing and Bluetooth off
     * reports 1003, not 1002. A pre-Oreo device without location permission also reports 1003
     * before the 1007 version check is reached.
     */
    @Override
    public void checkSystemServices(Activity activity, NearUnlockStatusCallBack callBack) {
        if (!PermissionUtil.checkGeofenceSupportNgSwitch()) {
            callBack.onFail(1001, "app不支持地理围栏");
            return;
        }

        if (!PermissionUtil.isGoogleMapsInstalled()) {
            callBack.onFail(1006, "google map不存在");
            return;
        }

        // From Android 10 the background location check is used; older versions only need fine
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtil.checkBackgroundLocationPermission(activity)) {
                callBack.onFail(1003, "位置权限错误");
                return;
            }
        } else {
            if (!new CheckPermissionUtils(activity).hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                callBack.onFail(1003, "位置权限错误");
                return;
            }
        }

        // Code 1003 is shared by the permission checks and this one, so a caller cannot tell them
        // apart by code alone.
        if (!GpsUtil.isOPen(activity)) {
            callBack.onFail(1003, "位置权限错误");
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callBack.onFail(1007, "Android系统版本过低");
            return;
        }

        if (!BLEUtil.checkBLEEnabled()) {
            callBack.onFail(1002, "蓝牙权限未开启");
            return;
        }

        callBack.onSuc(true);
    }

    @Override
    public void openSystemSetting(Activity activity) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(mIntent);
    }

    @Override
    public void openMapView(Activity activity, MapLocationBean geoInfo, GeoFenceInfoCallBack geoFenceInfoCallBack) {
        this.geoFenceInfoCallBack = geoFenceInfoCallBack;
        Bundle bundle = new Bundle();

        if(geoInfo != null){

            // Radius is cast to int, so a radius of 150.7 is sent as 150.
            bundle.putDouble("lat", geoInfo.getCenter().getLatitude());
            bundle.putDouble("lng", geoInfo.getCenter().getLongitude());
            bundle.putString("address", geoInfo.getGeotitle());
            bundle.putInt("radius", (int) geoInfo.getRadius());
            
        }else{
            // 未传入位置时使用当前家庭的位置
            bundle = GeoFenceOperateExecutor.getInstance().getCurHomeLocation();
        }

        // A null or empty bundle, such as when no home location is available, returns without
        // opening anything and without calling the callback.
        if (bundle == null || bundle.size() == 0) {
            return;
        }

        // On Android 10 and above, missing background location opens the permission screen instead
        // of the map; the map must then be opened by a later call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !PermissionUtil.checkBackgroundLocationPermission(activity)) {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "request_permission_activity", new Bundle(), PERMISSION_REQUEST_CORE));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_geofence", bundle, GEO_MAP_REQUEST_CORE));
        }
    }

    @Override
    public void checkBLELockSupported(NearUnlockStatusCallBack callBack) {
        if (PermissionUtil.checkGeofenceSupportNgSwitch()) {
            callBack.onSuc(true);
        } else {
            callBack.onFail(1001, "app不支持地理围栏");
        }
    }

    @Override
    public void isReachedGeofenceRegistrationsLimit(NearUnlockStatusCallBack callBack) {
        boolean isReached = GeoFenceOperateExecutor.getInstance().isReachedGeofenceRegistrationsLimit();
        if (isReached) {
            callBack.onFail(1004, "地理围栏达到上限");
        } else {
            callBack.onSuc(false);
        }
    }

    @Override
    public int getGeofenceRegistrationsSize() {
        return GeoFenceOperateExecutor.getInstance().getGeofenceRegistrationsSize();
    }

    @Override
    public void addGeofenceForBLELock(Activity activity, GeoFenceBean bean, NearUnlockStatusCallBack callBack) {
        L.e(TAG, "addGeofenceForBLELock");
        GeoFenceOperateExecutor.getInstance().addGeoFenceInfo(activity, bean, callBack);
    }

    @Override
    public void deleteGeofenceForBLELock(Activity activity, String deviceId, NearUnlockStatusCallBack callBack) {
        L.e(TAG, "deleteGeofenceForBLELock");
        GeoFenceOperateExecutor.getInstance().deleteGeoFenceByEntityId(deviceId, callBack);
    }

    @Override
    public void changeGeofenceStatus(Activity activity, String entityId, boolean status, NearUnlockStatusCallBack callBack) {
        // No location id is passed here, only an empty string; the other overload passes one. The
        // executor takes entityId before geoLocationId.
        GeoFenceOperateExecutor.getInstance().changeGeofenceStatus(entityId, "", status, callBack);
    }

    @Override
    public void changeGeofenceStatus(Activity activity, String geoLocationId, String entityId, boolean status, NearUnlockStatusCallBack callBack) {
        GeoFenceOperateExecutor.getInstance().changeGeofenceStatus(entityId, geoLocationId, status, callBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GEO_MAP_REQUEST_CORE:
                // 地图页返回自定义的resultCode
                if (resultCode == 56789) {
                    // A matching result code without an Intent reports 1005 instead of building an
                    // empty location.
                    if (data == null) {
                        if (geoFenceInfoCallBack != null) {
                            geoFenceInfoCallBack.onFail(1005, "参数不合法");
                        }
                        break;
                    }

                    MapLocationBean mapLocationBean = new MapLocationBean();
                    // Extras that are missing fall back to defaults: null address and 0 for lat,
                    // lng and radius. So a result without "radius" yields a fence of radius 0.
                    mapLocationBean.setGeotitle(data.getStringExtra("address"));
                    MapLocationBean.CenterBean centerBean = new MapLocationBean.CenterBean();
                    centerBean.setLatitude(data.getDoubleExtra("lat", 0));
                    centerBean.setLongitude(data.getDoubleExtra("lng", 0));
                    mapLocationBean.setRadius(data.getIntExtra("radius", 0));
                    mapLocationBean.setCenter(centerBean);

                    if (geoFenceInfoCallBack != null) {
                        geoFenceInfoCallBack.onSuc(mapLocationBean);
                    }
                }
                break;

            case PERMISSION_REQUEST_CORE:
                // The permission screen's result is only logged; nothing is reopened or reported
                // to a callback.
                if (resultCode == 4097) {
                    L.i(TAG, "Permission ACCESS_BACKGROUND_PERMISSION granted.");
                }
                break;
        }
    }

    @Override
    public void addGeoFenceEventCallBack(GeoFenceEventCallBack callBack) {
    }
}
