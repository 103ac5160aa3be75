/*
 * Keeps this device's Google Play geofences for lock proximity unlocking in step with the user's
 * geofence records, reached through one lazily created shared instance. A full refresh fetches the
 * records from the server, drops every geofence registered with this module's broadcast
 * PendingIntent, and registers the enabled records again in one request. Single geofences are
 * added directly from a GeoFenceBean, and deletions are staged by entity, device, home or type
 * before one batch removal. Three static collections track the request ids and Geofence objects
 * that are known here, and the count and limit queries read them.
 */
package com.tuya.smart.nearunlock.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.nearunlock.R;
import com.tuya.smart.nearunlock.business.NearUnlockBusiness;
import com.tuya.smart.nearunlock.receiver.GeofenceBroadcastReceiver;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.SettingValues;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.LocationInfoBean;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeoFenceOperateExecutor {

    /**
     * Upper bound checked only by isReachedGeofenceRegistrationsLimit, which reports true only
     * once the tracked id count is above it.
     */
    private static final int GEO_FENCE_LIMIT = 20;
    private static final String TAG = "GeoFenceOperateExecutor";
    private GeofencingClient geofencingClient;
    private NearUnlockBusiness business;
    private AbsFamilyService absFamilyService;
    /**
     * Request ids picked by one of the delete methods, held only until deleteGeoFenceInfo sends
     * them for removal and empties the set.
     */
    private static final Set<String> deleteGeoFenceRequestIdSet = new HashSet<>();
    /**
     * Request ids this class treats as registered; the delete methods filter it, and the size
     * queries report from it. It is static, so all callers share it.
     */
    private static final Set<String> allGeoFenceRequestIdSet = new HashSet<>();
    /**
     * Geofences rebuilt from the server list during a refresh; only addAllGeoFenceInfo registers
     * them, and addGeoFenceInfo does not add to it.
     */
    private static final List<Geofence> allGeofenceList = new ArrayList<>();

    /**
     * Uses the application context for the geofencing client so the singleton does not keep an
     * Activity alive; absFamilyService may stay null if the service lookup finds nothing.
     */
    private GeoFenceOperateExecutor() {
        geofencingClient = LocationServices.getGeofencingClient(TuyaSdk.getApplication().getApplicationContext());
        business = new NearUnlockBusiness();
        absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    }

    public static GeoFenceOperateExecutor getInstance() {
        return GeoFenceOperateExecutorHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation guards the construction across threads.
     */
    private static class GeoFenceOperateExecutorHolder {
        private static final GeoFenceOperateExecutor INSTANCE = new GeoFenceOperateExecutor();
    }

    /**
     * Does nothing when the family service is missing or no current home is set (id -1); otherwise
     * it starts the asynchronous server refresh.
     */
    public void getGeoFenceInfoList() {
        if (null != absFamilyService) {
            L.e(TAG, "getGeoFenceInfoList");
            long homeId = absFamilyService.getCurrentHomeId();
            if (homeId == -1) {
                return;
            }
            getCurUserGeofenceList();
        }
    }

    private void getCurUserGeofenceList() {
        L.i(TAG, "getCurUserGeofenceList");
        // A failed fetch is only logged, so geofences registered earlier stay in place.
        business.getCurUserGeoFenceInfo(new Business.ResultListener<ArrayList<LocationInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<LocationInfoBean> result, String apiName) {
                L.e(TAG, "getCurUserGeoFenceInfo_onFailure");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<LocationInfoBean> result, String apiName) {
                L.e(TAG, "getCurUserGeoFenceInfo_onSuccess");
                // Everything registered through this module's PendingIntent is removed and the
                // local state is cleared before the rebuild, so records that are no longer
                // returned or no longer enabled do not survive the refresh.
                clearAllGeoFenceByListener(TuyaSdk.getApplication().getApplicationContext());
                for (LocationInfoBean locationInfoBean : result) {
                    if (locationInfoBean.isStatus()) {
                        // The record's owner id is passed as the home id part of the request id,
                        // and only records whose status is true are kept.
                        tmpSaveAllGeoFenceInfo(locationInfoBean.getOwnerId(), locationInfoBean);
                    }
                }
                addAllGeoFenceInfo();
            }
        });
    }

    private void tmpSaveAllGeoFenceInfo(long homeId, LocationInfoBean locationInfoBean) {
        // The request id joins a fixed type tag with home, device, record id and user id, so the
        // filterRequestIdBy helpers used when deleting can later match it by any of these parts.
        String requestId = LockGeoFenceUtil.getRequestId("blelock", homeId, locationInfoBean.getDevId(), String.valueOf(locationInfoBean.getId()), locationInfoBean.getUid());
        allGeoFenceRequestIdSet.add(requestId);
        L.e(TAG, "tmpSaveAllGeoFenceInfo-- is: " + requestId + ", lng: " + locationInfoBean.getCenterLng() + ", lat: " + locationInfoBean.getCenterLat() + ", radius: " + locationInfoBean.getRadius());
        Geofence geofence = new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion( // 设置圆形区域
                        locationInfoBean.getCenterLat(),
                        locationInfoBean.getCenterLng(),
                        locationInfoBean.getRadius()
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE) // 设置围栏的有效时间
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT) // 设置围栏进入通知，退出通知
                .build();
        allGeofenceList.add(geofence);
    }

    private void addAllGeoFenceInfo() {
        L.e(TAG, "addAllGeoFenceInfo-- allGeoFenceId: " + allGeoFenceRequestIdSet.size() + ", allGeoFence: " + allGeofenceList.size());
        // Nothing is sent when the server returned no enabled records, so an empty
        // GeofencingRequest is never built.
        if (allGeoFenceRequestIdSet.size() == 0 || allGeofenceList.size() == 0) {
            L.e(TAG, "addAllGeoFenceInfo-- all size is 0");
            return;
        }
        // Any geofences with the same ids are removed first, so the add below does not collide
        // with earlier registrations.
        geofencingClient.removeGeofences(new ArrayList<>(allGeoFenceRequestIdSet));
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofences(allGeofenceList)
                .build();
        geofencingClient.addGeofences(geofencingRequest, getGeoFenceBroadcastIntent(TuyaSdk.getApplication().getApplicationContext()))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.e(TAG, "addAllGeoFenceInfo_suc");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        L.e(TAG, "addAllGeoFenceInfo_fail: " + e.getMessage());
                        // There is no caller callback on this refresh path, so a failed
                        // registration is shown to the user as a notification.
                        FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_geofence_list_register_failed));
                    }
                });
    }

    /**
     * Gives the current home's coordinates as lat, lng, address and radius (fixed at 100). A home
     * with latitude or longitude of exactly 0 counts as unset and gets 0, 0 with a single-space
     * address. If the home bean is not cached, the Bundle is returned empty and getHomeDetail
     * fills that same object later; an error leaves it empty.
     */
    public Bundle getCurHomeLocation() {
        Bundle bundle = new Bundle();
        long homeId = absFamilyService.getCurrentHomeId();
        if (homeId == -1) {
            L.e(TAG, "getGeoFenceInfoList-- homeId == -1");
            return bundle;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (null != homeBean) {
            if (homeBean.getLat() != 0 && homeBean.getLon() != 0) {
                bundle.putDouble("lat", homeBean.getLat());
                bundle.putDouble("lng", homeBean.getLon());
                bundle.putString("address", homeBean.getGeoName());
            } else {
                // add default location
                bundle.putDouble("lat", 0d);
                bundle.putDouble("lng", 0d);
                bundle.putString("address", " ");
            }
            bundle.putInt("radius", 100);
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    if (bean.getLat() != 0 && bean.getLon() != 0) {
                        bundle.putDouble("lat", bean.getLat());
                        bundle.putDouble("lng", bean.getLon());
                        bundle.putString("address", bean.getGeoName());
                    } else {
                        // add default location
                        bundle.putDouble("lat", 0d);
                        bundle.putDouble("lng", 0d);
                        bundle.putString("address", " ");
                    }
                    bundle.putInt("radius", 100);
                }

                @Override
                public void onError(String errorCode, String error) {

                }
            });
        }
        return bundle;
    }

    /**
     * Registers one geofence and reports the result through callBack: 1000 with no logged-in user,
     * 1005 for radius 0, 1008 if Play services rejects it, and onSuc(true) once it is added.
     */
    public void addGeoFenceInfo(Context context, GeoFenceBean geoFenceBean, final NearUnlockStatusCallBack callBack) {
        L.e(TAG, "geotitle: " + geoFenceBean.getGeofenceInfo().getGeotitle() + ", lon: " + geoFenceBean.getGeofenceInfo().getCenter().getLongitude() + ", lat: " + geoFenceBean.getGeofenceInfo().getCenter().getLatitude());
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (null == user) {
            callBack.onFail(1000, "未知错误");
            return;
        }
        String uid = user.getUid();
        long homeId = absFamilyService.getCurrentHomeId();
        if (geoFenceBean.getGeofenceInfo().getRadius() == 0) {
            callBack.onFail(1005, "参数不合法");
            return;
        }
        SettingValues settingValues = SettingValues.newInstance(geoFenceBean.getDevId());
        // Device settings are written before the registration is attempted; an active time of 0 is
        // stored as Integer.MAX_VALUE, e.g. 0 gives 2147483647, while 30 stays 30.
        settingValues.setActiveTime(geoFenceBean.getActiveTime() == 0 ? Integer.MAX_VALUE : geoFenceBean.getActiveTime());
        settingValues.setRssi(geoFenceBean.getRssi());
        // The record's entity id fills the slot that the refresh path fills with the server record
        // id, so both paths build the same request id for the same record.
        String requestId = LockGeoFenceUtil.getRequestId("blelock", homeId, geoFenceBean.getDevId(), geoFenceBean.getGeofenceInfo().getEntityId(), uid);
        L.e(TAG, "Geofence: requestId: " + requestId + ", activeTime: " + geoFenceBean.getActiveTime() + ", rssi: " + geoFenceBean.getRssi());
        List<String> ids = new ArrayList<>();
        ids.add(requestId);
        // The id is tracked before the add succeeds, so it is counted and can be deleted even if
        // registration then fails.
        allGeoFenceRequestIdSet.add(requestId);
        // Removing the id first replaces a geofence with the same id, e.g. when an existing fence
        // is edited.
        geofencingClient.removeGeofences(ids);
        Geofence geofence = new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion( // 设置圆形区域
                        geoFenceBean.getGeofenceInfo().getCenter().getLatitude(),
                        geoFenceBean.getGeofenceInfo().getCenter().getLongitude(),
                        (float) geoFenceBean.getGeofenceInfo().getRadius()
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE) // 设置围栏的有效时间
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT) // 设置围栏进入通知，退出通知
                .build();
        List<Geofence> geofenceList = new ArrayList<>();
        geofenceList.add(geofence);
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofences(geofenceList)
                .build();
        geofencingClient.addGeofences(geofencingRequest, getGeoFenceBroadcastIntent(TuyaSdk.getApplication().getApplicationContext()))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.e(TAG, "addGeoFenceInfo_suc = " + requestId);
                        callBack.onSuc(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        L.e(TAG, "addGeoFenceInfo_fail: " + e.getMessage());
                        callBack.onFail(1008, "添加地理围栏失败");
                    }
                });
    }

    /**
     * Stages every tracked id whose entity part matches, then removes them in one batch; if none
     * match, callBack receives 1010.
     */
    public void deleteGeoFenceByEntityId(String entityId, NearUnlockStatusCallBack callBack) {
        for (String geoFenceId : allGeoFenceRequestIdSet) {
            boolean isGeoFence = LockGeoFenceUtil.filterRequestIdByEntityId(geoFenceId, entityId);
            if (isGeoFence) {
                tmpSaveDeleteGeoFenceInfo(geoFenceId);
            }
        }
        deleteGeoFenceInfo(callBack);
    }

    /**
     * Same as deletion by entity, matched on the device part, with no callback, so an empty match
     * ends silently.
     */
    public void deleteGeoFenceByDevId(String devId) {
        for (String geoFenceId : allGeoFenceRequestIdSet) {
            boolean isGeoFence = LockGeoFenceUtil.filterRequestIdByDevId(geoFenceId, devId);
            if (isGeoFence) {
                tmpSaveDeleteGeoFenceInfo(geoFenceId);
            }
        }
        deleteGeoFenceInfo(null);
    }

    /**
     * Besides staging the matching ids, it returns the device id parsed from each of them,
     * skipping empty ones; a device with several fences appears once per fence.
     */
    public List<String> deleteGeoFenceByHomeId(long homeId) {
        List<String> devIds = new ArrayList<>();
        for (String geoFenceId : allGeoFenceRequestIdSet) {
            boolean isGeoFence = LockGeoFenceUtil.filterRequestIdByHomeId(geoFenceId, homeId);
            if (isGeoFence) {
                String devId = (String) LockGeoFenceUtil.splitRequestId(geoFenceId).get("DEV_ID_KEY");
                if (!TextUtils.isEmpty(devId)) {
                    devIds.add(devId);
                }
                tmpSaveDeleteGeoFenceInfo(geoFenceId);
            }
        }
        deleteGeoFenceInfo(null);
        return devIds;
    }

    /**
     * Stages every tracked id that LockGeoFenceUtil.filterRequestId accepts, then removes them
     * without a callback.
     */
    public void deleteGeoFenceByType() {
        for (String geoFenceId : allGeoFenceRequestIdSet) {
            boolean isGeoFence = LockGeoFenceUtil.filterRequestId(geoFenceId);
            if (isGeoFence) {
                tmpSaveDeleteGeoFenceInfo(geoFenceId);
            }
        }
        deleteGeoFenceInfo(null);
    }

    private void tmpSaveDeleteGeoFenceInfo(String gfRequestId) {
        deleteGeoFenceRequestIdSet.add(gfRequestId);
    }

    /**
     * Shared end step of the delete methods. It fails with 1010 when nothing is tracked or nothing
     * was staged. The local set is trimmed at once, before Play services confirms, so a failed
     * removal (1009) still leaves those ids untracked here.
     */
    private void deleteGeoFenceInfo(final NearUnlockStatusCallBack callBack) {

        if (allGeoFenceRequestIdSet.size() == 0 || deleteGeoFenceRequestIdSet.size() == 0) {
            if (null != callBack) {
                L.e(TAG, "deleteGeoFenceInfo_fail_1");
                callBack.onFail(1010, "没有地理围栏数据");
            }
            return;
        }

        allGeoFenceRequestIdSet.removeAll(deleteGeoFenceRequestIdSet);

        // A copy of the staged ids is passed, so clearing the staged set right after this call
        // does not change the request already sent.
        geofencingClient.removeGeofences(new ArrayList<>(deleteGeoFenceRequestIdSet)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (null != callBack) {
                    callBack.onSuc(true);
                }
                L.e(TAG, "deleteGeoFenceInfo_onSuccess");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (null != callBack) {
                    callBack.onFail(1009, "删除地理围栏失败");
                }
                L.e(TAG, "deleteGeoFenceInfo_onFailure msg: " + e.getMessage());
            }
        });

        deleteGeoFenceRequestIdSet.clear();
    }

    /**
     * Enabling starts a full server refresh and disabling only stores the flag; in both cases
     * success is reported at once, without waiting for the refresh.
     */
    public void changeGeofenceStatus(String devId, String geoFenceId, boolean status, final NearUnlockStatusCallBack callBack) {
        if (status) {
            getGeoFenceInfoList();
        }
        SettingValues.newInstance(devId).setOpenGeoFence(status);
        callBack.onSuc(true);
    }

    /**
     * Removing by PendingIntent drops every geofence that was registered with this module's
     * intent, including ids that are no longer in the local set.
     */
    private void clearAllGeoFenceByListener(Context context) {
        geofencingClient.removeGeofences(getGeoFenceBroadcastIntent(context));
        allGeoFenceRequestIdSet.clear();
        allGeofenceList.clear();
    }

    /**
     * Request code 0 and the same explicit receiver intent give the same PendingIntent on every
     * call, which lets removal by intent match the earlier registrations. From Android 12 a
     * mutability flag is required, and it must be mutable so Play services can attach the
     * geofencing event to the intent.
     */
    private PendingIntent getGeoFenceBroadcastIntent(Context context) {
        // A pending intent to send to the broadcast receiver as a callback when geofencing event triggers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Resets only the local bookkeeping; geofences already registered with Play services stay
     * until removed.
     */
    public void clearAllSaveDataSource() {
        deleteGeoFenceRequestIdSet.clear();
        allGeoFenceRequestIdSet.clear();
        allGeofenceList.clear();
    }

    /**
     * Strictly greater: with 20 tracked ids this returns false, and with 21 it returns true.
     */
    public boolean isReachedGeofenceRegistrationsLimit() {
        return allGeoFenceRequestIdSet.size() > GEO_FENCE_LIMIT;
    }

    /**
     * Counts tracked ids, which may include ids whose registration failed in addGeoFenceInfo.
     */
    public int getGeofenceRegistrationsSize() {
        return allGeoFenceRequestIdSet.size();
    }

}
