/*
 * Keeps near-unlock state in step with the user's homes and devices, and starts or tears down
 * geofences. initExecutor first registers a family observer and a home-change listener, then asks
 * GeoFenceOperateExecutor for the geofence info list, but only when the switch, maps-app and GPS
 * checks all pass. Once a HomeBean for the current home is known, the shared device-status
 * listener is attached to that home. Removing a home or a device deletes the matching geofences.
 * Each affected device then has its near-unlock info cleared, its device and listener removed, and
 * its near unlock terminated, in that order. destroyExecutor only clears geofences, saved data and
 * near-unlock info.
 */
package com.tuya.smart.nearunlock.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.nearunlock.util.GpsUtil;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.PermissionUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Single-element enum, so the listener fields below are one shared set of objects for every
 * registration made through INSTANCE.
 */
public enum NearUnlockServiceExecutor {
    INSTANCE;

    private static final String TAG = "NearUnlockServiceExecutor";

    //初始化入口
    public void initExecutor() {
        // Listeners are registered before the geofence checks. If those checks fail and
        // preparation returns early, home and device removal cleanup is still wired up.
        registerFamilyDetailObserver(); //以家庭为维度进行回调监听注册。

        prepareRegisterGeoFence();//做好初始化地理围栏准备工作
    }

    private final ITuyaHomeChangeListener tuyaHomeChangeListener = new ITuyaHomeChangeListener() {
        @Override
        public void onHomeAdded(long homeId) {
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
        }

        @Override
        public void onHomeRemoved(long homeId) {
            L.i(TAG, "onHomeRemoved, homeId: " + homeId);
            //1. 删除该家庭下所有设备的地理围栏
            List<String> deviceList = GeoFenceOperateExecutor.getInstance().deleteGeoFenceByHomeId(homeId);

            //2. 清理设备的免密信息
            //3. 移除设备及其监听
            //4. 终止设备的免密
            for (String devId : deviceList) {
                // Same three-step cleanup, in the same order, as onDeviceRemoved uses for a single
                // device.
                LockGeoFenceUtil.clearDevNearUnlockInfo(devId);
                NearUnlockBusinessLogic.INSTANCE.removeDeviceAndListener(devId);
                NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(devId);
            }
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {
        }

        @Override
        public void onServerConnectSuccess() {
        }
    };

    private final ITuyaHomeStatusListener tuyaHomeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
        }

        @Override
        public void onDeviceRemoved(String devId) {
            //1. 删除该设备的地理围栏
            L.i(TAG, "onDeviceRemoved, devId: " + devId);
            // The return value is ignored, so the cleanup below runs for every removed device
            // whatever this delete finds.
            GeoFenceOperateExecutor.getInstance().deleteGeoFenceByDevId(devId);

            //2. 清理设备的免密信息
            //3. 移除设备及其监听
            //4. 终止设备的免密
            LockGeoFenceUtil.clearDevNearUnlockInfo(devId);
            NearUnlockBusinessLogic.INSTANCE.removeDeviceAndListener(devId);
            NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(devId);
        }

        @Override
        public void onGroupAdded(long groupId) {
        }

        @Override
        public void onGroupRemoved(long groupId) {
        }

        @Override
        public void onMeshAdded(String meshId) {
        }
    };

    /**
     * Called with the current family's details; it attaches the status listener for that home.
     */
    private final OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            registerListenerWithHome(homeBean);
        }
    };

    public void registerFamilyDetailObserver() {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            //根据当前家庭ID，注册已有数据，以及数据发送变化的监听
            if (absFamilyService.getCurrentHomeId() <= 0) {
                absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
            } else {
                HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(absFamilyService.getCurrentHomeId());
                if (null != homeBean) {
                    // With a cached HomeBean the listener is attached at once, and the observer is
                    // still registered for later family updates.
                    registerListenerWithHome(homeBean);
                    absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
                } else {
                    // Current id is set but no cached HomeBean exists, so attachment waits for the
                    // observer.
                    absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
                }
            }
        }

        //注册监听家庭变化
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(tuyaHomeChangeListener);
    }

    /**
     * Tears down geofence state only.
     */
    public void destroyExecutor() {
        unRegisterGeoFence();
    }

    private void registerListenerWithHome(HomeBean homeBean) {
        if (null == homeBean) {
            return;
        }

        registerHomeStatusListener(homeBean);
    }

    private void registerHomeStatusListener(HomeBean homeBean) {
        // Rejects null and an id of exactly 0. Each call creates a home instance for that id and
        // registers the same shared status listener on it.
        if (homeBean == null || homeBean.getHomeId() == 0L) return;
        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).registerHomeStatusListener(tuyaHomeStatusListener);
    }

    private void prepareRegisterGeoFence() {
        // Any one failed check (switch off, maps app absent, GPS off) skips fetching geofence
        // info.
        if (!PermissionUtil.checkGeofenceSupportNgSwitch() || !PermissionUtil.isGoogleMapsInstalled() ||
                !GpsUtil.isOPen(TuyaSdk.getApplication().getApplicationContext())) {
            L.e(TAG, "prepareRegisterGeoFence-- NG switch close");
            return;
        }
        GeoFenceOperateExecutor.getInstance().getGeoFenceInfoList();
    }

    private void unRegisterGeoFence() {
        // Order: delete geofences, drop the executor's saved data, then clear near-unlock info.
        GeoFenceOperateExecutor.getInstance().deleteGeoFenceByType();
        GeoFenceOperateExecutor.getInstance().clearAllSaveDataSource();
        LockGeoFenceUtil.clearAllNearUnlockInfo();
    }
}
