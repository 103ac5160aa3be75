/*
 * Implements the BLE device controller used around an OTA update: it reports whether Bluetooth is
 * on and whether the device is reachable locally, and it drives reconnection after an update.
 * connect() may send a gateway disconnect task for a sub-device, then schedules a local scan-link
 * task one second later on the handler. It also starts a DeviceOnlineCheck, which reports through
 * the callback when the device comes local-online or the timeout expires. reconnect() queues the
 * scan-link task at once and asks an online Wi-Fi gateway to connect the node. Device data comes
 * from the device plugin's cache and BLE operations from the BLE plugin, and either plugin may be
 * absent.
 */
package com.tuya.smart.ota.biz.controller;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.ota.api.IBleDeviceController;
import com.tuya.smart.panel.ota.listener.OnlineCheckCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultBleController implements IBleDeviceController {

    private static final String TAG = DefaultBleController.class.getSimpleName();

    /**
     * Default online-check timeout in milliseconds: 60 * 1000 = 60000, one minute, used by the
     * single-argument constructor.
     */
    public static final int DEFAULT_CHECK_ONLINE_TIMEOUT = 60 * 1000;

    private final String mDevId;
    private final int mOnlineCheckTimeout;

    /**
     * Fetched lazily by getBluetoothAdapter and then reused; if the platform returns no adapter it
     * stays null, so the lookup runs again on the next call.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private final SafeHandler mHandler;
    /**
     * Holds the current online check so that a repeated connect() can destroy the previous check
     * before starting another.
     */
    private DeviceOnlineCheck deviceOnlineCheck;

    public DefaultBleController(String devId) {
        this(devId, DEFAULT_CHECK_ONLINE_TIMEOUT);
    }

    public DefaultBleController(String devId, int timeout) {
        mDevId = devId;
        mOnlineCheckTimeout = timeout;
        mHandler = new SafeHandler();
    }

    @Override
    public boolean isBleEnabled() {
        // A missing adapter or a thrown exception yields state 0, which is not STATE_ON, so this
        // returns false.
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    @Override
    public boolean isBleLocalOnline() {
        ITuyaBleManager bleManager = getBleManager();
        return bleManager != null && bleManager.isBleLocalOnline(mDevId);
    }

    /**
     * Returns null when no BLE plugin service is registered; callers check for null before use.
     */
    private ITuyaBleManager getBleManager() {
        ITuyaBlePlugin plugin = PluginManager.service(ITuyaBlePlugin.class);
        if (plugin == null) {
            return null;
        }
        return plugin.getTuyaBleManager();
    }

    private DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        if (service == null) {
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    @Override
    public void connect(OnlineCheckCallback callback) {
        L.d(TAG, "reconnectBleDeviceAfterUpdate: device id =  " + mDevId);
        DeviceBean subDev = getDeviceBean(mDevId);
        // Without a cached device bean, nothing is scheduled and the callback is never invoked.
        if (subDev == null) {
            return;
        }

        // Only sub-devices that have a parent, a node id and online status get a gateway task; the
        // node id is sent as a JSON array string under key_nodeId_list.
        if (!TextUtils.isEmpty(subDev.getParentDevId()) && subDev.getIsOnline() && !TextUtils.isEmpty(subDev.getNodeId())) {
            DeviceBean gwDev = getDeviceBean(subDev.getParentDevId());
            if (gwDev != null) {
                List<String> list = new ArrayList<>();
                list.add(subDev.getNodeId());
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("key_nodeId_list", JSON.toJSONString(list));
                BleGatewayService bleGatewayService = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
                if (bleGatewayService != null) {
                    bleGatewayService.sendGatewayDisconnectTask(gwDev.getDevId(), bundle, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.d(TAG, "sendGatewayConnectTask onError() called  code = [" + code + "], error = [" + error + "]");
                        }

                        @Override
                        public void onSuccess() {
                            L.i(TAG, "sendGatewayConnectTask onSuccess: ");
                        }
                    });
                }
            }

        }

        // 检查在线
        reconnectBleDeviceLocalAfter(1000);
        // Replacing the previous check removes its pending timeout and its listener, so only the
        // newest callback can fire.
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        deviceOnlineCheck = new DeviceOnlineCheck();
        deviceOnlineCheck.checkoutLocalOnline(mOnlineCheckTimeout, mDevId, callback);
    }

    @Override
    public void reconnect() {
        // ble reconnect
        reconnectBleDeviceLocal();

        // connect gw without delay
        reconnectBleGateway();
    }

    /**
     * Returns early if the device is already local-online over BLE, has no node id, or its gateway
     * is missing, lacks a product bean, has no Wi-Fi or is offline. In each of these cases the
     * scan-link task from reconnect() is the only action taken.
     */
    private void reconnectBleGateway() {
        DeviceBean subDevice = getDeviceBean(mDevId);
        if (subDevice == null || getBleManager() == null) {
            return;
        }
        boolean isBleLocal = getBleManager().isBleLocalOnline(mDevId);
        if (isBleLocal) {
            return;
        }
        if (TextUtils.isEmpty(subDevice.getNodeId())) {
            return;
        }
        String gatewayId = subDevice.getParentId();
        DeviceBean gatewayDevice = getDeviceBean(gatewayId);
        if (gatewayDevice == null || gatewayDevice.getProductBean() == null) {
            return;
        }
        if (gatewayDevice.getProductBean().hasWifi()) {
            boolean isGateWayOnline = gatewayDevice.getIsOnline();
            if (!isGateWayOnline) {
                return;
            }
            List<String> list = new ArrayList<>();
            list.add(subDevice.getNodeId());
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("key_nodeId_list", JSON.toJSONString(list));
            BleGatewayService bleGatewayService = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
            if (bleGatewayService != null) {
                bleGatewayService.sendGatewayConnectTask(gatewayDevice.getDevId(), bundle, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }

    }

    /**
     * Runs on the SafeHandler, so the scan task is queued after the delay; connect() passes 1000
     * ms.
     */
    private void reconnectBleDeviceLocalAfter(int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reconnectBleDeviceLocal();
            }
        }, delay);
    }

    private void reconnectBleDeviceLocal() {
        // The scan-link API takes a JSON array string of ids, so the single id is wrapped in a
        // list.
        final List<String> idList = new ArrayList<>();
        idList.add(mDevId);
        if (getBleManager() == null) {
            return;
        }
        getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(idList));
    }

    /**
     * Returns the adapter's state, or 0 when no adapter exists or the call throws.
     */
    private int getBluetoothState() {
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            if (bluetoothAdapter != null) {
                return bluetoothAdapter.getState();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }
}
