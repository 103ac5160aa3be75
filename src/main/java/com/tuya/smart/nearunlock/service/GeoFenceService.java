/*
 * Handles geofence enter and exit events for Bluetooth locks, plus a request that stops iBeacon
 * scanning for one device. On enter, it parses the geofence request id and requires the "blelock"
 * type and the logged-in user's uid. It then loads the current home from the local cache, requires
 * an administrator, and finds the device. From there it either asks the gateway to drop the
 * device, opens the door through BleNearUnlockService, or adds a beacon scan filter and a status
 * listener. On exit, it cancels the BleNearUnlockService timer, unregisters the listener, removes
 * the scan filter and resets the per-device SettingValues. The static InnerDevListener opens the
 * door once the device comes online over BLE and SettingValues still allows it.
 */
package com.tuya.smart.nearunlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NearUnlockJobIntentService;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.mqtt.IMqttServer;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;
import com.tuya.smart.nearunlock.R;
import com.tuya.smart.nearunlock.beacon.BeaconCapacityManagement;
import com.tuya.smart.nearunlock.manager.DeviceManager;
import com.tuya.smart.nearunlock.manager.FindNotifyInstance;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.PermissionUtil;
import com.tuya.smart.nearunlock.util.SettingValues;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeoFenceService extends NearUnlockJobIntentService {

    /**
     * Intents carrying this action are checked before the transition type, and only remove the
     * beacon scan filter for the "devId" extra.
     */
    public static final String ACTION_STOP_IBEACON_SCAN = "cancelIBeaconScan";
    private static final String TAG = "Geofence";
    /**
     * Passed on every enqueueWork call; JobIntentService expects one fixed job id per service
     * class.
     */
    private static final int JOB_ID = 9577;
    /**
     * Bound to the main looper so toasts and notifications are posted to the main thread rather
     * than shown from the work thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared listener instance is registered on every device that gets a scan filter, so it
     * keeps no per-service state and calls only static helpers.
     */
    private static final InnerDevListener sListener = new InnerDevListener();

    /**
     * Assigned only by registerMqttStatusListener and read by disConnectGateway, so the enter path
     * must set it before asking for a gateway disconnect.
     */
    private IMqttServer iMqttServer;

    //step 2.1 接受地理围栏广播处理
    public static void enqueueWork(Context context, Intent work) {
        // Entry point for the geofence receiver; the intent is expected to carry "requestId" and
        // the Geofence transition as the int extra "type".
        enqueueWork(context, GeoFenceService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate: " + super.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy: " + super.toString());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing "type" defaults to 0, which matches neither GEOFENCE_TRANSITION_ENTER nor
        // EXIT, so such an intent does nothing unless it has the stop-scan action.
        String requestId = intent.getStringExtra("requestId");
        int type = intent.getIntExtra("type", 0);
        //接受进入或者移出围栏回调。
        if (ACTION_STOP_IBEACON_SCAN.equals(intent.getAction())) {
            //停止IBeacon扫描
            if (Build.VERSION.SDK_INT >= 26) {
                // The device whose scan filter is removed; the home, user and admin checks of the
                // exit path are not applied here.
                String devId = intent.getStringExtra("devId");

                //在这里移除 指定deviceBean 的 Beacon 监听广播
                BeaconCapacityManagement.getInstance().removeScanFilterLogic(this, devId);

            }
        } else if (type == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // Enter events on API levels below 26 are dropped without a log, toast or lookup.
            if (Build.VERSION.SDK_INT >= 26) {

                L.e(TAG, "GeoFenceService: enter " + requestId);
                //进入吐司
                final String tips = TuyaSdk.getApplication().getString(R.string.ty_blelock_enter_geofence);

                // The posted toast and notification run independently of the home lookup started
                // on the next line, so they can appear in either order relative to its result.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TYToast.show(GeoFenceService.this, tips, Toast.LENGTH_LONG);
                        FindNotifyInstance.getInstance().showNotify(tips);
                    }
                });
                analysisGeoFenceRequestIdOnEnter(requestId);
            }
        } else {
            // Any other transition value, such as dwell, falls through with no action.
            if (type == Geofence.GEOFENCE_TRANSITION_EXIT) {
                if (Build.VERSION.SDK_INT >= 26) {

                    L.e(TAG, "GeoFenceService: exit " + requestId);
                    //离开吐司
                    final String tips = TuyaSdk.getApplication().getString(R.string.ty_blelock_exit_geofence);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TYToast.show(GeoFenceService.this, tips, Toast.LENGTH_LONG);
                            FindNotifyInstance.getInstance().showNotify(tips);
                        }
                    });

                    // Exit handling goes through the same request-id and uid checks as enter, but
                    // does not need the home to match before resetting the settings.
                    analysisGeoFenceRequestIdOnExit(requestId);
                }
            }

        }
    }

    /**
     * Each call adds a new one-shot callback unless MQTT is already connected; it removes itself after the first success or error,
     * and only a success disconnects the gateway for this device.
     */
    private void registerMqttStatusListener(final DeviceBean deviceBean) {
        // If the plugin or server is missing, only a log is written and iMqttServer keeps whatever
        // value an earlier call left in it.
        ITuyaMqttPlugin iTuyaMqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (iTuyaMqttPlugin != null) {
            iMqttServer = iTuyaMqttPlugin.getMqttServerInstance();
            if (iMqttServer != null) {
                // When MQTT is already connected no callback is added, and disConnectGateway then
                // disconnects the gateway directly.
                if (iMqttServer.isRealConnect()) {
                    return;
                }
                L.e(TAG, "registerMqttCallback for devId: " + deviceBean.getDevId());
                iMqttServer.registerMqttCallback(new IMqttServerStatusCallback() {

                    @Override
                    public void onConnectSuccess() {
                        L.e(TAG, "registerMqttCallback onConnectSuccess");
                        iMqttServer.unRegisterMqttCallback(this);
                        // Uses the DeviceBean captured at registration, not a fresh lookup, when
                        // the delayed disconnect finally runs.
                        realDisConnectGateWay(deviceBean);
                    }

                    @Override
                    public void onConnectError(String errorCode, String error) {
                        L.e(TAG, "registerMqttCallback onConnectError: " + errorCode + ", msg: " + error);
                        iMqttServer.unRegisterMqttCallback(this);
                    }

                });
            } else {
                L.e(TAG, "registerMqttStatus-IMqttServer is null: ");
            }
        } else {
            L.e(TAG, "registerMqttStatus-ITuyaMqttPlugin is null: ");
        }
    }

    /**
     * Linear scan of the home's device list by devId that skips null entries and returns the first
     * match, or null when the list is null or holds no match.
     */
    private static DeviceBean findDeviceBeanInLocalCurHome(String devId, HomeBean homeBean) {
        List<DeviceBean> deviceList = homeBean.getDeviceList();
        if (deviceList != null) {
            for (DeviceBean bean : deviceList) {
                if (bean != null) {
                    if (TextUtils.equals(bean.getDevId(), devId)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 进入围栏时的处理
     */
    private void analysisGeoFenceRequestIdOnEnter(String requestId) {
        // The request id is split into a map read with the keys "type", "homeId", "DEV_ID_KEY" and
        // "uid"; missing keys give null and fail the checks below.
        Map<String, String> stringStringMap = LockGeoFenceUtil.splitRequestId(requestId);
        final String bizType = stringStringMap.get("type");
        final String homeId = stringStringMap.get("homeId");
        final String devId = stringStringMap.get("DEV_ID_KEY");
        // The fence's uid must equal the logged-in user's uid, so fences registered under another
        // account, or with nobody logged in, are ignored.
        String geoFenceRequestUid = stringStringMap.get("uid");
        //step 2.2 判断type == blelock
        if (!TextUtils.equals(bizType, "blelock"))
            return;

        //step 2.3 验证当前围栏部署状态
        if (TuyaHomeSdk.getUserInstance().getUser() == null
                || !TextUtils.equals(TuyaHomeSdk.getUserInstance().getUser().getUid(), geoFenceRequestUid))
            return;

        // Only the cached home is used; if that cache yields no home or a home id of 0, neither
        // callback runs and the enter handling stops silently.
        getCurLocalHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(final HomeBean bean) {
                // Non-administrators of the current home get no near-unlock behaviour at all.
                if (!PermissionUtil.checkIsAdministrator(bean)) {
                    L.e(TAG, "getCurLocalHomeDetail-- not administrator");
                    return;
                }
                // The home id is compared as a string; a home id of 123 becomes "123" and must
                // equal the fence's homeId text exactly.
                if (TextUtils.equals(String.valueOf(bean.getHomeId()), homeId)) {
                    final DeviceBean tempDeviceBean = findDeviceBeanInLocalCurHome(devId, bean);
                    if (tempDeviceBean != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            //是否包含unlock_ble_ibeacon dp code
                            if (checkContainsUnlockDpCode(tempDeviceBean)) {

                                //设备退出过 mqtt 的，需要重新设置mqtt状态监听。众所周知，mqtt有自动登录功能
                               registerMqttStatusListener(tempDeviceBean);

                                //判断设备是否断开网关
                                if (checkIsConnectedGateWay(tempDeviceBean, bean)) {
                                    // registerMqttStatusListener runs before this branch so that
                                    // iMqttServer is set and, if MQTT is disconnected, a one-shot
                                    // callback is ready to disconnect the gateway after the
                                    // reconnect below.
                                    L.e(TAG, "getCurLocalHomeDetail: " + devId + " gateway online");
                                    //step2.4.2 设备通过网关在线 -- 添加扫描过滤并断开网关连接
                                    addScanFilterLogic(tempDeviceBean);
                                    // Either disconnects right away or only starts an MQTT
                                    // reconnect, leaving the actual disconnect to the callback
                                    // registered above.
                                    disConnectGateway(tempDeviceBean);
                                } else {
                                    //step2.4.1 判断设备状态是否为蓝牙在线 . 是 -- 直接开锁。0.否 -- 添加扫描过滤
                                    if (tempDeviceBean.getIsOnline() && tempDeviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                                        // Both the overall online flag and the BLE channel must be
                                        // true; a lock that is online only through the cloud takes
                                        // the scan-filter branch instead.
                                        L.e(TAG, "openDoor: " + devId + " online");
                                        openDoorNow(tempDeviceBean.getDevId());
                                    } else {
                                        L.e(TAG, "getCurLocalHomeDetail: " + devId + " offline");
                                        // The scan filter and status listener wait for the lock;
                                        // InnerDevListener opens the door when it later reports
                                        // BLE online.
                                        addScanFilterLogic(tempDeviceBean);
                                    }
                                }
                            } else {
                                L.e(TAG, "getCurLocalHomeDetail-- not contains dpcode");
                            }

                        }
                    } else {
                        L.e(TAG, "getCurLocalHomeDetail-- dev is null");
                    }
                } else {
                    L.e(TAG, "getCurLocalHomeDetail-- not fit current homeid");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "getCurLocalHomeDetail-- fail");
            }
        });

    }

    /**
     * 离开围栏时的处理
     */
    private void analysisGeoFenceRequestIdOnExit(String requestId) {
        // The same parsing and uid check as on enter, so exit events from other business types or
        // accounts are ignored.
        Map<String, String> stringStringMap = LockGeoFenceUtil.splitRequestId(requestId);
        final String bizType = stringStringMap.get("type");
        final String homeId = stringStringMap.get("homeId");
        final String devId = stringStringMap.get("DEV_ID_KEY");
        String geoFenceRequestUid = stringStringMap.get("uid");
        if (!TextUtils.equals(bizType, "blelock"))
            return;
        if (TuyaHomeSdk.getUserInstance().getUser() == null
                || !TextUtils.equals(TuyaHomeSdk.getUserInstance().getUser().getUid(), geoFenceRequestUid))
            return;

        // The timer, listener and scan filter are torn down only on API 26 and above, while the
        // settings reset below runs on every level.
        if (Build.VERSION.SDK_INT >= 26) {
            stopCurDeviceIBeaconNearUnlockAndClearListener(devId, homeId);
        }
        // Re-allowing door opening and clearing the gateway-disconnected flag prepares the next
        // entry; otherwise the status listener would keep refusing to open.
        SettingValues settingValues = SettingValues.newInstance(devId);
        settingValues.setAllowDoorOpenFlag(true);
        settingValues.setDisGatewayStatus(false);
        //移除scanDevIdUUID缓存
        String devUuid = LockGeoFenceUtil.getLocalDevUuid(devId);
        if (!TextUtils.isEmpty(devUuid)) {
            LockGeoFenceUtil.clearDevNearUnlockInfo(devId);
        }
    }

    /**
     * 停止当前设备的附近开锁：取消定时器、清除状态监听器并移除过滤条件
     */
    private void stopCurDeviceIBeaconNearUnlockAndClearListener(final String devId, final String homeId) {

        //step1 取消定时器
        cancelBleNearUnlockServiceTimer(devId);

        //step 4.1 清除状态监听器
        unregisterDevStatusListener(devId);

        //step 5.1 移除 BeaconFilter 过滤条件
        getCurLocalHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {

                // The filter is removed only for a device found in the matching home as seen by an
                // administrator; in any other case it stays in place.
                if (!PermissionUtil.checkIsAdministrator(bean))
                    return;

                if (TextUtils.equals(String.valueOf(bean.getHomeId()), homeId)) {
                    final DeviceBean tempDeviceBean = findDeviceBeanInLocalCurHome(devId, bean);
                    if (tempDeviceBean != null) {
                        //在这里移除 指定deviceBean 的过滤条件
                        BeaconCapacityManagement.getInstance().removeScanFilterLogic(GeoFenceService.this, tempDeviceBean.getDevId());
                    } else {
                        L.e(TAG, "getCurHomeDetail-- dev is null");
                    }
                } else {
                    L.e(TAG, "requestId-homeId: " + homeId + " is not in current home: " + bean.getHomeId());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "getCurHomeDetail OnError, code: " + errorCode + ", errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * Hands a "cancelIBeaconNearUnlock" request to BleNearUnlockService as queued work, so the
     * cancellation runs asynchronously in that service.
     */
    private static void cancelBleNearUnlockServiceTimer(String devId) {
        Intent intent = new Intent();
        intent.putExtra("devId", devId);
        intent.putExtra("type", "cancelIBeaconNearUnlock");
        BleNearUnlockService.enqueueWork(TuyaSdk.getApplication().getApplicationContext(), intent);
    }

    /**
     * Queues an "openDoor" request for BleNearUnlockService instead of sending the unlock command
     * from this service.
     */
    private static void openDoorNow(String devId) {
        Intent intent = new Intent();
        intent.putExtra("devId", devId);
        intent.putExtra("type", "openDoor");
        BleNearUnlockService.enqueueWork(TuyaSdk.getApplication().getApplicationContext(), intent);
    }

    private void addScanFilterLogic(final DeviceBean deviceBean) {
        //step 3.1 为设备添加监听器

        registerDevStatusListener(deviceBean.getDevId());

        //step 4.2 执行deviceBean数据处理
        initDealDeviceBeanInfo(deviceBean);

        // onScanReady records the monitoring start time in epoch milliseconds once the filter is
        // active.
        BeaconCapacityManagement.getInstance().addScanFilterLogic(this, deviceBean, new BeaconCapacityManagement.OnAddScanFilterListener() {
            @Override
            public void onScanReady() {
                //设置进入围栏的时间
                LockGeoFenceUtil.updateBeaconMonitorStartTime(deviceBean.getDevId(), System.currentTimeMillis());
            }
        });

    }

    /**
     * 注册设备状态变更监听
     */
    private void registerDevStatusListener(String devId) {
        // If DeviceManager has no device for this id, no listener is registered and the door can
        // then only be opened by BleNearUnlockService.
        ITuyaDevice iTuyaDevice = DeviceManager.INSTANCE.getDevice(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.registerDevListener(sListener);
        }
    }

    private void unregisterDevStatusListener(String devId) {
        // Removal goes through DeviceManager by devId, not through the ITuyaDevice used for
        // registration.
        DeviceManager.INSTANCE.unregisterDevListener(devId);
    }

    /**
     * 处理进入围栏后的deviceBean数据
     */
    private void initDealDeviceBeanInfo(DeviceBean deviceBean) {
        //重置开始处理围栏开门的标记。
        LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(deviceBean.getUuid(), false);
        // The "dealing" flag is reset to false before the uuid and devId pair is stored, so each
        // new entry starts a fresh near-unlock attempt.
        LockGeoFenceUtil.saveDevInfo(deviceBean.getUuid(), deviceBean.getDevId());
    }

    /**
     * Asks the network first and falls back to the local cache on error; a cached home that is
     * null or has id 0 is reported with the original network error code and message.
     */
    private void getCurHomeDetail(final ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            // A current home id of 0 is treated as not ready, and no callback is invoked at all.
            long currentHomeId = absFamilyService.getCurrentHomeId();

            if (currentHomeId != 0) {
                final ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(currentHomeId);
                iTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        iTuyaHomeResultCallback.onSuccess(bean);
                    }

                    @Override
                    public void onError(final String errorCode, final String errorMsg) {
                        iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean bean) {
                                if (bean != null && bean.getHomeId() != 0) {
                                    iTuyaHomeResultCallback.onSuccess(bean);
                                } else {
                                    iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                            }
                        });
                    }
                });
            } else {
                L.e(TAG, "currentHomeId is not ready.");
            }
        }
    }

    /**
     * Unlike getCurHomeDetail, a cached home that is null or has id 0 reaches neither onSuccess
     * nor onError.
     */
    private void getCurLocalHomeDetail(final ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            long currentHomeId = absFamilyService.getCurrentHomeId();

            if (currentHomeId != 0) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(currentHomeId);
                //从本地数据库获取home详细
                iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        if (bean != null && bean.getHomeId() != 0) {
                            iTuyaHomeResultCallback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                    }
                });
            } else {
                L.e(TAG, "currentHomeId is not ready.");
            }

        }
    }

    private void disConnectGateway(DeviceBean deviceBean) {
        // Null here means the MQTT plugin or server was unavailable when
        // registerMqttStatusListener ran, so no disconnect is attempted.
        if (iMqttServer == null) {
            L.e(TAG, "iMqttServer is null");
            return;
        }
        if (iMqttServer.isRealConnect()) {
            realDisConnectGateWay(deviceBean);
        } else {
            //mqtt 连接成功后由状态回调断开网关
            iMqttServer.rawConnect();
            // No disconnect happens here; it depends on the callback from
            // registerMqttStatusListener firing onConnectSuccess.
            L.e(TAG, "addScanFilterLogic: rawConnect");

        }
    }

    private static boolean checkIsConnectedGateWay(DeviceBean deviceBean, HomeBean homeBean) {
        // A device with no parent id is never treated as connected through a gateway.
        if (!TextUtils.isEmpty(deviceBean.getParentDevId())) {
            DeviceBean parentDeviceBean = findDeviceBeanInLocalCurHome(deviceBean.getParentDevId(), homeBean);
            // The parent must be in the same home and online, and the lock itself cloud-online; a
            // missing parent gives false.
            if (parentDeviceBean != null) {
                //增加判断设备是否在线，不在线就不能走网关，总不能锁死走网关 ^_^
                return parentDeviceBean.getIsOnline() && deviceBean.isCloudOnline();
            }
        }
        return false;
    }

    /**
     * The node id is sent as a JSON string array of one element, so node id "a1" becomes the value
     * ["a1"] under "key_nodeId_list".
     */
    private static void realDisConnectGateWay(final DeviceBean deviceBean) {
        if (deviceBean == null) {
            L.e(TAG, "disConnectGateWay-deviceBean is null: ");
            return;
        }
        String parentId = deviceBean.getParentDevId();
        DeviceBean gatewayDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
        if (gatewayDeviceBean != null) {
            List<String> nodeIds = new ArrayList<>();
            nodeIds.add(deviceBean.getNodeId());
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("key_nodeId_list", JSON.toJSONString(nodeIds));
            // When the BLE gateway service cannot be found, nothing is sent and nothing is logged.
            final BleGatewayService service = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
            if (service != null) {
                service.sendGatewayDisconnectTask(gatewayDeviceBean.getDevId(), requestMap,
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.e(TAG, "sendGatewayDisconnectTask onError() called " + " code = [" + code + "], error = [" + error + "]");
                            }

                            @Override
                            public void onSuccess() {
                                // The flag is set only on a successful disconnect and is reset to
                                // false on geofence exit.
                                SettingValues.newInstance(deviceBean.getDevId()).setDisGatewayStatus(true);
                                L.e(TAG, "sendGatewayDisconnectTask onSuccess: ");
                            }
                        });
            }
        } else {
            // This branch also runs when a parent id exists but the gateway is not in the data
            // cache.
            L.i(TAG, "device: " + deviceBean.getName() + " has no parentId.");
        }
    }

    /**
     * 判断是否有unlock_ble_ibeacon dp点且没有finddev dp点
     */
    private static boolean checkContainsUnlockDpCode(DeviceBean tempDeviceBean) {
        // The device passes only with "unlock_ble_ibeacon" present and "finddev" absent; a schema
        // with both keys, or with only "finddev", returns false.
        boolean pass = false;
        Map<String, SchemaBean> schemaMap = tempDeviceBean.getProductBean().getSchemaInfo().getDpCodeSchemaMap();
        Set<String> keys = schemaMap.keySet();
        boolean containIbeacon = false;
        boolean containFind = false;
        for (String key : keys) {
            if (TextUtils.equals(key, "unlock_ble_ibeacon")) {
                containIbeacon = true;
            }
            if (TextUtils.equals(key, "finddev")) {
                containFind = true;
            }
        }
        if (containIbeacon && !containFind) {
            pass = true;
        }
        return pass;
    }

    /**
     * Only onStatusChanged does anything; DP, removal, network and info updates are ignored.
     */
    private static class InnerDevListener implements IDevListener {
        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i(TAG, "onStatusChanged, devId: " + devId + ", online: " + online);
            // The current bean is read from the SDK data cache; an unknown devId is ignored.
            DeviceBean changedDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (changedDevice != null) {
                SettingValues settingValues = SettingValues.newInstance(devId);
                // The door opens only when the BLE channel is online, the reported status is
                // online and SettingValues still allows opening; an offline event only logs.
                if (changedDevice.getCommunicationOnline(CommunicationEnum.BLE)) {
                    if (online) {
                        if (settingValues.isDoorAllowedOpen()) {
                            L.e(TAG, "onStatusChanged ble online: openDoorNow");
                            //不是通过网关在线，下发开门指令
                            openDoorNow(devId);
                        } else {
                            // A refusal here means opening is not currently allowed for this
                            // device; geofence exit sets the flag back to allowed.
                            L.w(TAG, "devId: " + devId + " is not allowed to open multiple times on enter geofence once. can't open door directly.");
                        }
                    }
                } else {
                    L.e(TAG, "onStatusChanged ble offline.");
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }
}
