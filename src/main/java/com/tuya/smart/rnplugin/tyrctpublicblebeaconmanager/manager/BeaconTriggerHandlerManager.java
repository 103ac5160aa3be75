/*
 * Turns per-device RSSI readings into approaching and leaving events. receiveBeaconSignal compares
 * each reading and the previous one against the device's stored threshold; a run of strong or weak
 * readings calls enter or exit, which write the device's geofence switch data point, and exit also
 * posts a notification and tells registered ExitCallbacks. Per-device settings live in MMKV. Both
 * events stamp the device and ask the location service for a fix; the resulting location event
 * uploads the position for devices stamped within the last two minutes.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaConcurrentList;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.R;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.business.BeaconBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.location.LocationService;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum BeaconTriggerHandlerManager implements LocationUpdateEvent {
    INSTANCE;
    private static final String TAG = "BeaconTriggerHandlerManager";
    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    private static final long LOCATION_TIMEOUT = 2 * 60 * 1000;

    private TuyaConcurrentList<ExitCallback> listeners = new TuyaConcurrentList<>();
    /**
     * True after that event has fired, false after the opposite event or a reset. A device with no
     * entry in a map is never counted in that direction.
     */
    private ConcurrentHashMap<String, Boolean> sendEnterState = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Boolean> sendExitState = new ConcurrentHashMap<>();
    /**
     * Consecutive-reading counter per device, shared by the enter and exit paths.
     */
    private ConcurrentHashMap<String, Integer> receiveCount = new ConcurrentHashMap<>();

    BeaconBusiness beaconBusiness = new BeaconBusiness();
    /**
     * Device id to the time an event asked for a location; reportLocation consumes and clears it.
     */
    private Map<String, Long> mLocationReqDevice = new ConcurrentHashMap<>();

    /**
     * Last RSSI seen per device; a device's first reading only fills this in.
     */
    private Map<String, Integer> beaconDeviceSignal = new ConcurrentHashMap<>();

    /**
     * Keys are a setting prefix followed by the device id.
     */
    private MMKVManager mmkv = new MMKVManager(TuyaSdk.getApplication(), "BEACON_DATA", false);

    public void resetSendState(String devId) {
        sendEnterState.put(devId, false);
        sendExitState.put(devId, false);
    }

    public void registerExitListener(ExitCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterExitListener(ExitCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public int getConfigRssi(String devId) {
        // Defaults to -70 when unset; receiveBeaconSignal reads the same key directly.
        return mmkv.getInt("BEACON_OPEN_RSSI" + devId, -70);
    }

    public void setConfigRssi(String devId, int rssi) {
        mmkv.putInt("BEACON_OPEN_RSSI" + devId, rssi);
    }

    public boolean getIsOpenNotify(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_NOTIFY" + devId, true);
    }

    public void setIsOpenNotify(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_NOTIFY" + devId, isOpen);
    }

    public boolean getIsOpenEventLeave(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + devId, true);
    }

    public void setIsOpenEventLeave(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + devId, isOpen);
    }

    public boolean getIsOpenEventApproaching(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + devId, true);
    }

    public void setIsOpenEventApproaching(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + devId, isOpen);
    }

    public void receiveBeaconSignal(DeviceBean deviceBean, int rssi) {
        if (deviceBean == null) {
            return;
        }

        String devId = deviceBean.getDevId();
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        // With the default -70, readings above -65 count toward enter and readings below -75
        // toward exit; readings in between leave counter and flags alone but still become the
        // previous value.
        int configRssi = mmkv.getInt("BEACON_OPEN_RSSI" + devId, -70);

        // 有这个设备
        if (beaconDeviceSignal.containsKey(devId)) {

            // 进入逻辑, 这次的信号值大于设置的阈值
            if (rssi > (configRssi + 5)
                    && sendEnterState.containsKey(devId)
                    && !sendEnterState.get(devId)) {

                // Example from a zero counter: previous -60, then readings -60, -62, -61 give
                // counts 1, 2, 3, and the third fires enter and zeroes the counter. A previous
                // reading at or below -65 restarts the count at 0.
                if (beaconDeviceSignal.get(devId) > (configRssi + 5)) {
                    // 上次也大于，计数器加一
                    Integer count = receiveCount.get(devId);
                    receiveCount.put(devId, (count == null ? 0 : count) + 1);

                } else {
                    // 计数器清零
                    receiveCount.put(devId, 0);
                }

                // 连续三次
                if (receiveCount.get(devId) >= 3) {
                    // DP指令
                    enter(deviceBean);
                    // 计数器清零
                    receiveCount.put(devId, 0);
                }


            } else if (rssi < (configRssi - 5)
                    && sendExitState.containsKey(devId)
                    && !sendExitState.get(devId)) {

                // Mirror of the enter rule: with -70, three readings below -75 that each follow a
                // previous reading below -75 fire exit.
                if (beaconDeviceSignal.get(devId) < (configRssi - 5)) {
                    // 上次也小于，计数器加一
                    Integer count = receiveCount.get(devId);
                    receiveCount.put(devId, (count == null ? 0 : count) + 1);
                } else {
                    // 计数器清零
                    receiveCount.put(devId, 0);
                }

                // 连续三次
                if (receiveCount.get(devId) >= 3) {
                    // DP指令 & 通知栏
                    exit(deviceBean);
                    // 计数器清零
                    receiveCount.put(devId, 0);
                }

            }
        }

        // Stored after the checks so the next reading is compared with this one.
        beaconDeviceSignal.put(devId, rssi);
    }

    private void enter(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }

        /*
        添加地理位置上报记录
         */
        mLocationReqDevice.put(deviceBean.getDevId(), new Date().getTime());
        // Stamp first, then request a fix, so the location event that follows finds this device
        // inside the two-minute window.
        updateLocation();
        /**
         * 发送dp指令 ( 接近 )
         */
        boolean isOpen = mmkv.getBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + deviceBean.getDevId(), true);
        // The data point is written only when approaching events are enabled (default on); the
        // flags below change either way, so a disabled event still counts as fired.
        if (isOpen) {
            sendDP(deviceBean, createCMD(deviceBean, true));
        }

        // Flipping both flags arms the exit path and blocks a repeat enter until the device leaves
        // or goes offline over BLE.
        sendEnterState.put(deviceBean.getDevId(), true);
        sendExitState.put(deviceBean.getDevId(), false);
    }

    private void exit(DeviceBean deviceBean) {
        String devId = deviceBean.getDevId();

        /*
        添加地理位置上报记录
         */
        mLocationReqDevice.put(devId, new Date().getTime());
        updateLocation();

        // 是否开启通知，开启则弹出通知并回调监听
        if (mmkv.getBoolean("BEACON_IS_OPEN_NOTIFY" + devId, true)) {
            // Notification and listeners run only when the notify setting is on (default on);
            // every listener gets the same localized leave message.
            createNotify(deviceBean);
            for (ExitCallback exitCallback : listeners.getList()) {
                exitCallback.onExit(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_ble_beacon_fence_leave,
                        deviceBean.getName()));
            }
        }

        /**
         * 发送dp指令 ( 离开 )
         */
        boolean isOpen = mmkv.getBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + devId, true);
        if (isOpen) {
            sendDP(deviceBean, createCMD(deviceBean, false));
        }

        sendEnterState.put(deviceBean.getDevId(), false);
        sendExitState.put(deviceBean.getDevId(), true);
    }

    /**
     * Builds data-point JSON for the first schema whose code is geofence_switch, mapping its id to
     * true for enter and false for exit; returns null when no such schema exists, which makes
     * sendDP skip the write.
     */
    private String createCMD(DeviceBean deviceBean, boolean open) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        for (SchemaBean schema : schemaBeanMap.values()) {
            if (schema != null && schema.code.equals("geofence_switch")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(schema.id, open);
                return jsonObject.toString();
            }
        }
        return null;
    }

    private void sendDP(DeviceBean deviceBean, String cmd) {
        // Publishes only when the device is in the core cache and a command was built.
        ITuyaDevice tuyaDev = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaDevice(deviceBean.getDevId());
        if (tuyaDev != null && cmd != null) {
            tuyaDev.publishDps(cmd, new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    private void createNotify(DeviceBean deviceBean) {
        // Notification
        BeaconNotifyInstance.getInstance().beaconNotify(deviceBean);
    }

    private void updateLocation() {
        LocationService locationService = (LocationService) MicroContext.getServiceManager().
                findServiceByInterface(LocationService.class.getName());
        if (locationService != null) {
            locationService.updateLocation();
        }
    }


    @Override
    public void onEvent(LocationEventModel model) {
        // Longitude and latitude are converted to decimal strings before reporting.
        reportLocation(model.getLocation().getLon() + "", model.getLocation().getLat() + "");
    }

    /**
     * Synchronized so two location events can't interleave uploads and clearing. Each stamp up to
     * 120000 ms old gets one track upload, older ones are skipped, and then all stamps are
     * cleared, so a later event needs a new stamp.
     */
    private synchronized void reportLocation(String lon, String lat) {
        try {
            if (mLocationReqDevice.size() > 0) {
                Set<String> set = mLocationReqDevice.keySet();
                for (String devId : set) {
                    if (mLocationReqDevice.get(devId) == null) {
                        continue;
                    }

                    long now = new Date().getTime();
                    // Example: stamped at time t, an event at t + 90 s uploads, while one at t +
                    // 150 s skips the device.
                    if ((now - mLocationReqDevice.get(devId)) > LOCATION_TIMEOUT) {
                        // 超过2分钟则不上报定位数据
                        continue;
                    }

                    L.d(TAG, "LocationEventModel onEvent devId:" + devId + ", lon:" + lon + ", lat:" + lat);
                    beaconBusiness.addDeviceTrackAdd(devId, lon, lat);
                }

                mLocationReqDevice.clear();
            }
        } catch (Exception e) {
            // An exception stops the pass before the clear, so the stamps remain for the next
            // location event.
            e.printStackTrace();
            L.d(TAG, "reportLocation error.");
        }
    }
}
