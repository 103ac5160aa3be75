/*
 * Runs the near-unlock flow for a door lock once its beacon is seen. findDevice maps the beacon
 * uuid to a device id and looks the device up in the current home's local cache. It then starts a
 * per-device countdown timer that either polls BLE signal strength (device online over BLE) or
 * keeps asking for a BLE connection (offline). When the signal is close enough, it fetches an
 * unlock key from the server, publishes it as a data point, and watches for confirmation through
 * IDevListener callbacks and a short retry timer. Three concurrent maps keyed by device id hold
 * running timers, retry counts and devices listened to. Timed-out paths ask GeoFenceService to
 * stop the beacon scan.
 */
package com.tuya.smart.nearunlock.manager;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.nearunlock.R;
import com.tuya.smart.nearunlock.business.NearUnlockBusiness;
import com.tuya.smart.nearunlock.service.GeoFenceService;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.SettingValues;
import com.tuya.smart.nearunlockapi.bean.DpValueBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single-constant enum acts as the process-wide instance, and it registers itself as the device
 * listener, so status and data-point callbacks for every tracked lock arrive at this one object.
 */
public enum NearUnlockBusinessLogic implements IDevListener {

    INSTANCE;

    private static final String TAG = "NearUnlockBusinessLogic";
    /**
     * One second in milliseconds, used for the door-open confirmation timer.
     */
    private static final long SECOND = 1000L;
    private final NearUnlockBusiness mNearUnlockBusiness = new NearUnlockBusiness();
    /**
     * At most one running phase timer per device; other methods check the stored timer's class to
     * tell whether RSSI polling or reconnection is in progress.
     */
    private final Map<String, CountDownTimer> mCountDownTimerMap = new ConcurrentHashMap<String, CountDownTimer>();
    /**
     * How many times the unlock key has been re-sent without confirmation; a missing entry means
     * only the first send has happened.
     */
    private final Map<String, Integer> mLockOpenCountMap = new ConcurrentHashMap<>();
    /**
     * Devices this object registered itself on, kept so they can be destroyed or reused later.
     */
    private final Map<String, ITuyaDevice> mTuyaDeviceMap = new ConcurrentHashMap<>();

    /**
     * Ignores a null id because ConcurrentHashMap rejects null keys; the timer is removed before
     * it is cancelled, so no other path can find a cancelled timer in the map.
     */
    public void cancelTimer(String devId) {
        if (devId == null) {
            return;
        }
        CountDownTimer timer = mCountDownTimerMap.remove(devId);
        if (timer != null) {
            L.e(TAG, "cancelTimer: ");
            timer.cancel();
        }
    }

    /**
     * The uuid comes from a beacon hit and is mapped to a device id through the stored geofence
     * data; an empty result means there is no local record for that beacon.
     */
    public void findDevice(final String uuid) {
        final String devId = LockGeoFenceUtil.getLocalDevId(uuid);
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "findDevice-- not found device1: " + devId + ", because not enter geofence, unbelievable. " +
                    "maybe user clear the data.");
            return;
        }
        // If the time allowed for handling this beacon has already passed, the scan is stopped and
        // a timeout notice is shown instead of connecting.
        if (LockGeoFenceUtil.beaconStartDealOverTime(devId)) {
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
            FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_timeout));
            return;
        }

        // The home lookup is asynchronous; only a device present in the cached device list of the
        // current home goes on to connectDevice, and any other outcome is only logged.
        getLocalHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                boolean found = false;
                List<DeviceBean> deviceBeanList = bean.getDeviceList();
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                        found = true;
                        connectDevice(devId, deviceBean);
                        break;
                    }
                }
                if (!found) {
                    L.e(TAG, "findDevice-- not found device2: " + devId + ", because dev is not in local cache.");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "findDevice-- not found device3: " + devId + ", errCode: " + errorCode + ", errMsg: " + errorMsg);
            }
        });
    }

    /**
     * Skips the home lookup and the connectivity check: it replaces any running timer with RSSI
     * polling for whatever remains of the handling window.
     */
    public void openDoorDirectly(final String devId) {
        cancelTimer(devId);

        ITuyaDevice iTuyaDevice = DeviceManager.INSTANCE.getDevice(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.registerDevListener(this);
            mTuyaDeviceMap.put(devId, iTuyaDevice);
        }

        // Remaining milliseconds of the handling window; zero or less means it has already
        // expired.
        long millisInFuture = LockGeoFenceUtil.beaconStartDealLeftTime(devId);
        if (millisInFuture <= 0) {
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
            FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_rssi_mismatch));
            return;
        }

        // With 30000 ms left and a 2000 ms interval, the timer fires about fifteen times, and each
        // tick reads RSSI once.
        CountDownTimer countDownTimer = new QueryRSSILevelCountdownTimer(millisInFuture, 2000L, devId);
        mCountDownTimerMap.put(devId, countDownTimer.start());
    }

    /**
     * Returns early when neither DeviceManager nor the local map holds a device for the id;
     * otherwise both device instances that turn up are destroyed.
     */
    public void removeDeviceAndListener(String devId) {
        ITuyaDevice tuyaDevice = DeviceManager.INSTANCE.unregisterDevListener(devId);
        if (devId == null || (tuyaDevice == null && !mTuyaDeviceMap.containsKey(devId))) {
            return;
        }
        L.i(TAG, "removeDeviceAndListener with devId: " + devId);
        ITuyaDevice tmpDevice = mTuyaDeviceMap.remove(devId);
        if (tmpDevice != null) {
            tmpDevice.onDestroy();
        }
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }

    /**
     * Cancels any kind of phase timer and always sends the scan-cancel request, even when no timer
     * was running.
     */
    public void terminateNearUnlock(String devId) {
        if (devId != null && mCountDownTimerMap.containsKey(devId)) {
            CountDownTimer timer = mCountDownTimerMap.remove(devId);
            if (timer != null) {
                L.e(TAG, "terminateNearUnlock.");
                timer.cancel();
            }
        }

        cancelBeaconScanFilter(devId);
    }

    /**
     * The callback runs only when the family service exists, the current home id is non-zero and,
     * on success, the cached home has a non-zero id; in the other cases it is never called, so the
     * caller gets no answer.
     */
    private void getLocalHomeDetail(final ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            long homeId = absFamilyService.getCurrentHomeId();
            if (homeId != 0L) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
                iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (bean != null && bean.getHomeId() != 0L) {
                            iTuyaHomeResultCallback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                    }
                });
            } else {
                L.e(TAG, "current homeId is not ready.");
            }
        }
    }

    /**
     * A device counts as online only if it is online overall and also on the BLE channel. Online
     * devices get RSSI polling every 2 seconds, and others get a reconnect attempt every 5
     * seconds, both for the rest of the window.
     */
    private void connectDevice(final String devId, DeviceBean deviceBean) {
        ITuyaDevice iTuyaDevice = DeviceManager.INSTANCE.getDevice(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.registerDevListener(this);
            mTuyaDeviceMap.put(devId, iTuyaDevice);
        }

        SettingValues devSettings = SettingValues.newInstance(devId);
        int activeTime = devSettings.getActiveTime();
        boolean isOnline = deviceBean.getIsOnline()
                && deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
        L.e(TAG, "connectDevice: isOnline: " + isOnline + ", disconnectGateway: " + devSettings.isDisconnectGateway()
                + ", activeTime: " + activeTime);
        long millisInFuture = LockGeoFenceUtil.beaconStartDealLeftTime(devId);
        if (millisInFuture <= 0) {
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
            FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_timeout));
            return;
        }
        CountDownTimer countDownTimer;
        if (isOnline) {
            countDownTimer = new QueryRSSILevelCountdownTimer(millisInFuture, 2000L, devId);
        } else {
            countDownTimer = new ConnectDeviceCountdownTimer(millisInFuture, 5000L, devId);
        }
        mCountDownTimerMap.put(devId, countDownTimer.start());
    }

    /**
     * Cancels the phase timer first so further ticks cannot request a second key. Nothing is sent
     * once the door-allowed flag is cleared, which onDpUpdate does after confirmation.
     */
    private void getPassKeyToUnlock(final String devId) {
        cancelTimer(devId);
        SettingValues devSettings = SettingValues.newInstance(devId);
        if (!devSettings.isDoorAllowedOpen()) {
            return;
        }
        L.e(TAG, "openDoor");
        mNearUnlockBusiness.getUnlockPassKey(devId, new Business.ResultListener<DpValueBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DpValueBean dpValueBean, String message) {
                L.e(TAG, "getUnlockPassKey-- error：" + businessResponse.getErrorMsg());
                // On failure the uuid's near-unlock deal status is set to false, but only while
                // the handling window is still open.
                if (!LockGeoFenceUtil.beaconStartDealOverTime(devId)) {
                    String uuid = LockGeoFenceUtil.getLocalDevUuid(devId);
                    LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(uuid, false);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DpValueBean dpValueBean, String message) {
                String dpId = dpValueBean.getDpId();
                String dpValue = dpValueBean.getDpValue();
                Map<String, String> result = new HashMap<>();
                // The server value is Base64; its decoded bytes are published as hex under the
                // given dp id, e.g. "AQI=" decodes to bytes 01 02 and is sent as "0102".
                result.put(dpId, HexUtil.bytesToHexString(Base64.decodeBase64(dpValue.getBytes())));
                L.e(TAG, "getUnlockPassKey-- result" + JSONObject.toJSONString(result));
                ITuyaDevice iTuyaDevice;
                // Prefers the instance already registered here and falls back to DeviceManager,
                // registering this object on whichever is used.
                if ((iTuyaDevice = mTuyaDeviceMap.get(devId)) == null) {
                    iTuyaDevice = DeviceManager.INSTANCE.getDevice(devId);
                }
                if (iTuyaDevice != null) {
                    iTuyaDevice.registerDevListener(NearUnlockBusinessLogic.this);
                    mTuyaDeviceMap.put(devId, iTuyaDevice);

                    iTuyaDevice.publishDps(JSONObject.toJSONString(result), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.e(TAG, "publishDps-- error：" + error);
                        }

                        @Override
                        public void onSuccess() {
                            L.e(TAG, "publishDps-- success");
                            // After a successful publish, a 5-second timer ticking each second
                            // waits for the door-allowed flag to clear. It is not stored in the
                            // timer map, so cancelTimer does not stop it.
                            CountDownTimer countDownTimer = new DoorOpenStatusCountdownTimer(SECOND * 5, SECOND, devId);
                            countDownTimer.start();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only an RSSI polling timer is cancelled; a reconnect timer for the same device keeps
     * running.
     */
    private void tryCancelQueryRSSITimerIfExist(String devId) {
        if (devId != null && mCountDownTimerMap.containsKey(devId)) {
            CountDownTimer timer = mCountDownTimerMap.get(devId);
            if (timer instanceof QueryRSSILevelCountdownTimer) {
                L.e(TAG, "cancelQueryRSSITimer: ");
                timer.cancel();
                mCountDownTimerMap.remove(devId);
            }
        }
    }

    /**
     * Reads RSSI once and compares its absolute value with the stored target, after stripping any
     * minus sign. With target "-70", a reading of -65 gives 65 <= 70 and unlocks, while -80 gives
     * 80 > 70 and waits for the next tick. An unparsable or zero target leaves goalRSSI at 0,
     * which unlocks at any strength.
     */
    private void queryRSSILevel(final String devId) {
        TuyaHomeSdk.getBleManager().readBleRssi(devId, new BleRssiListener() {
            @Override
            public void onResult(boolean isSuccess, int rssi) {
                if (!isSuccess) {
                    L.e(TAG, "readBleRssi: error");
                    return;
                }
                String goalRSSIStr = SettingValues.newInstance(devId).getRssi();
                if (goalRSSIStr.contains("-")) {
                    goalRSSIStr = goalRSSIStr.replace("-", "");
                }
                int goalRSSI = 0;
                try {
                    goalRSSI = Integer.parseInt(goalRSSIStr);
                } catch (NumberFormatException e) {
                    L.e(TAG, e.getMessage(), e);
                }
                L.e(TAG, "queryRSSILevel: curRSSI is: " + rssi + ", goal: " + goalRSSI);
                if (goalRSSI == 0 || Math.abs(rssi) <= goalRSSI) {
                    getPassKeyToUnlock(devId);
                } else {
                    L.e(TAG, "queryRSSILevel-- RSSI unFit");
                }
            }
        });
    }

    /**
     * Requests a direct BLE connection with a 180000 ms scan timeout; the reconnect timer calls
     * this on every 5-second tick, so requests repeat until the device comes online or the window
     * ends.
     */
    private void reConnectDevice(String devId) {
        L.e(TAG, "reConnectDevice-- devId: " + devId);
        List<BleConnectBuilder> builders = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder()
                .setDevId(devId)
                .setDirectConnect(true)
                .setScanTimeout(180000);
        builders.add(builder);
        TuyaHomeSdk.getBleManager().connectBleDevice(builders);
    }

    /**
     * The cancel request is handed to GeoFenceService as queued work, carrying the action
     * "cancelIBeaconScan" and the device id as an extra.
     */
    private static void cancelBeaconScanFilter(String devId) {
        L.e(TAG, "cancelBeaconScanFilter: 2, devId: " + devId);
        Intent intent = new Intent("cancelIBeaconScan");
        intent.putExtra("devId", devId);
        GeoFenceService.enqueueWork(TuyaSdk.getApplication().getApplicationContext(), intent);
    }

    /**
     * Matches raw substrings of the data-point string, so any update containing "69" or "64"
     * anywhere is dropped first. An update containing "71" while opening is still allowed clears
     * the flag, which stops the door-open timer and further key requests. It also unregisters,
     * forgets the device and stops the scan.
     */
    @Override
    public void onDpUpdate(final String devId, String dpStr) {
        L.e(TAG, "onDpUpdate-- devId: " + devId + ", dpStr: " + dpStr);
        if (dpStr.contains("69") || dpStr.contains("64")) {
            return;
        }
        SettingValues devSettings = SettingValues.newInstance(devId);
        if (!devSettings.isDoorAllowedOpen()) {
            return;
        }
        if (dpStr.contains("71")) {
            L.e(TAG, "open response ok");
            devSettings.setAllowDoorOpenFlag(false);
            DeviceManager.INSTANCE.unregisterDevListener(devId);
            mTuyaDeviceMap.remove(devId);
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
        }
    }

    @Override
    public void onRemoved(String devId) {

    }

    /**
     * Rechecks the BLE channel from the data cache, because the online flag alone does not show
     * which channel is up.
     */
    @Override
    public void onStatusChanged(final String devId, boolean online) {
        L.e(TAG, "onStatusChanged, devId: " + devId + ", online: " + online);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            boolean reCheckIsBleOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
            L.e(TAG, "onStatusChanged ble online: " + reCheckIsBleOnline);
            if (online && reCheckIsBleOnline) {
                // Clears whatever timer was running, including a reconnect timer, before deciding
                // whether to poll RSSI.
                cancelTimer(devId);
                SettingValues devSetting = SettingValues.newInstance(devId);
                if (!devSetting.isDoorAllowedOpen()) {
                    L.e(TAG, "door has open once.");
                    // 已开过一次门
                    return;
                }
                long millisInFuture = LockGeoFenceUtil.beaconStartDealLeftTime(devId);
                if (millisInFuture <= 0) {
                    NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
                    FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_rssi_mismatch));
                    return;
                }
                boolean isQueryRSSIIng = devId == null ? false : mCountDownTimerMap.get(devId) instanceof QueryRSSILevelCountdownTimer;
                if (!isQueryRSSIIng) {
                    // start query
                    L.e(TAG, "onStatusChanged-- queryRSSI");
                    CountDownTimer countDownTimer = new QueryRSSILevelCountdownTimer(millisInFuture, 2000L, devId);
                    mCountDownTimerMap.put(devId, countDownTimer.start());
                }
            } else {
                // Going offline while the window is still open stops RSSI polling only; once the
                // window has passed, the timers handle their own shutdown.
                if (!LockGeoFenceUtil.beaconStartDealOverTime(devId)) {
                    tryCancelQueryRSSITimerIfExist(devId);
                }
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    /**
     * Each tick reads RSSI only on API 26 and above; on older versions the ticks do nothing until
     * the timer finishes and reports a mismatch.
     */
    private class QueryRSSILevelCountdownTimer extends CountDownTimer {
        private final String devId;

        QueryRSSILevelCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, queryRSSILevel");
            if (!LockGeoFenceUtil.beaconStartDealOverTime(devId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    queryRSSILevel(devId);
                }
            } else {
                // After cancel, CountDownTimer does not call onFinish, so the notice shown here is
                // not repeated.
                cancel();
                NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
                FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_rssi_mismatch));
            }
        }

        @Override
        public void onFinish() {
            L.d(TAG, "queryRSSILevel onFinish");
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
            FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_rssi_mismatch));
        }
    }

    /**
     * Retries the BLE connection on each tick until onStatusChanged sees BLE come online and
     * replaces this timer, or the window runs out.
     */
    private class ConnectDeviceCountdownTimer extends CountDownTimer {
        private final String devId;

        ConnectDeviceCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, reConnectDevice");
            if (!LockGeoFenceUtil.beaconStartDealOverTime(devId)) {
                reConnectDevice(devId);
            } else {
                cancel();
                NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
                FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_not_connect));
            }
        }

        @Override
        public void onFinish() {
            L.d(TAG, "reConnectDevice onFinish");
            NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
            FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_not_connect));
        }
    }

    /**
     * Watches for confirmation after a key is published; the settings object is created once in
     * the constructor and read on each tick.
     */
    private class DoorOpenStatusCountdownTimer extends CountDownTimer {

        /**
         * Shadows the outer TAG so this timer's logs carry their own tag.
         */
        private static final String TAG = "DoorOpenStatusListener";
        private final String devId;
        private final SettingValues devSettings;

        public DoorOpenStatusCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
            this.devSettings = SettingValues.newInstance(devId);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, doorOpenStatusListener");
            // A cleared flag means onDpUpdate saw the confirmation, so waiting stops and the retry
            // count is reset.
            if (!devSettings.isDoorAllowedOpen()) {
                cancel();
                mLockOpenCountMap.remove(devId);
                // 门已开
            }
        }

        /**
         * Without confirmation the key is re-sent up to twice: count absent becomes 1 and
         * re-sends, 1 becomes 2 and re-sends, and at 2 it gives up. Giving up unregisters the
         * device, stops the scan and reports no response. This allows three sends in all, provided
         * each publish succeeds and restarts this timer.
         */
        @Override
        public void onFinish() {
            L.d(TAG, "onFinish, doorOpenStatusListener");
            if (!devSettings.isDoorAllowedOpen()) {
                mLockOpenCountMap.remove(devId);
                return;
            }
            Integer openCounts = mLockOpenCountMap.get(devId);
            L.d(TAG, "devId: " + devId + " openCounts: " + openCounts);
            if (openCounts == null) {
                mLockOpenCountMap.put(devId, 1);
                getPassKeyToUnlock(devId);
            } else {
                if (openCounts < 2) {
                    mLockOpenCountMap.put(devId, openCounts + 1);
                    getPassKeyToUnlock(devId);
                } else {
                    mLockOpenCountMap.remove(devId);
                    DeviceManager.INSTANCE.unregisterDevListener(devId);
                    mTuyaDeviceMap.remove(devId);
                    NearUnlockBusinessLogic.cancelBeaconScanFilter(devId);
                    FindNotifyInstance.getInstance().showNotify(TuyaSdk.getApplication().getString(R.string.ty_ble_unlock_publish_dps_not_response));
                }
            }
        }
    }
}
