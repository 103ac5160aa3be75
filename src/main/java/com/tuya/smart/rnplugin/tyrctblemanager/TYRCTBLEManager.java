/*
 * Turns the panel's JS calls into checks and calls on Android permissions, NotifyUtils and the
 * SDK's BLE manager, which is fetched from InnerDeviceCoreProxy on every call rather than kept.
 * Results go back through the JS callbacks, and errors go back as {code, msg} maps built by
 * error(). Connection state and incoming transparent data also flow the other way, as device
 * events through emit(). Connection state is sent only for devices passed to
 * subscribeBleConnectStatus, and data only for devices passed to
 * subscribeBleTransparentDataReport. The two concurrent collections are the only state the module
 * keeps between calls.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.tuya.sdk.bluetooth.ByteUtils;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.base.util.InnerDeviceCoreProxy;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.messagepush.utils.NotifyUtils;
import com.tuya.smart.messagepush.utils.PermissionsUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.AES;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A panel's BLE module: the phone's call, SMS and notification permissions for a device that
 * shows them, and a BLE device's connection, transparent data and big-data channel. The "mac"
 * arguments are the device's id, as the SDK's BLE manager takes it.
 */
public class TYRCTBLEManager extends ReactContextBaseJavaModule implements ITYRCTBLEManagerSpec {
    /**
     * Wait in ms used by connectBleDevice when its params carry no "timeout".
     */
    private static final long CONNECT_TIMEOUT = 15000;
    /**
     * Request code for the permission and notification-settings requests; the permission result is
     * matched by the listener given to requestPermissions, not by this code.
     */
    private static final int REQUEST_PERMISSION = 1101;
    /** The devices whose connection state the panel follows. */
    private final Set<String> statusSubscribed = ConcurrentHashMap.newKeySet();
    /**
     * One transfer listener per device id, kept so unsubscribe can hand the same instance back to
     * the BLE manager. Both collections are backed by ConcurrentHashMap, which rejects null keys,
     * so a null mac throws NullPointerException here and in statusSubscribed.
     */
    private final Map<String, OnBleDataTransferListener> dataListeners = new ConcurrentHashMap<>();

    public TYRCTBLEManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTBLEManager";
    }

    /**
     * Checks against the application context, so the answer is the app's grant, not anything tied
     * to the current activity.
     */
    private boolean granted(String permission) {
        return getReactApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shape of every error this module reports: code 1 denied, 2 no activity, 3 not connected in
     * time, 4 no BLE manager or a failed big-data transfer; publishTransparentData failures pass
     * the SDK's own code.
     */
    private static WritableMap error(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        return map;
    }

    /**
     * Goes to JS listeners through RCTDeviceEventEmitter; the event name is the key JS subscribes
     * with.
     */
    private void emit(String event, ReadableMap params) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
    }

    @ReactMethod
    @Override
    public void isCallPhoneGranted(Callback success) {
        success.invoke(granted(Manifest.permission.CALL_PHONE));
    }

    @ReactMethod
    @Override
    public void isNotificationGranted(Callback success) {
        // Notification-listener access is a separate setting, not a runtime permission, so it is
        // asked of NotifyUtils instead of granted().
        success.invoke(NotifyUtils.isNotificationListenerEnabled());
    }

    @ReactMethod
    @Override
    public void isSMSGranted(Callback success) {
        success.invoke(granted(Manifest.permission.RECEIVE_SMS));
    }

    @ReactMethod
    @Override
    public void openAppSettingPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity.
        getReactApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @ReactMethod
    @Override
    public void openNotificationSettingPage(Callback success) {
        // False without a current activity; otherwise whatever NotifyUtils reports about opening
        // the page.
        success.invoke(getCurrentActivity() != null
                && NotifyUtils.openNotificationSettingPage(getCurrentActivity(), REQUEST_PERMISSION));
    }

    @ReactMethod
    @Override
    public void requestCallPhonePermission(Callback success, Callback error) {
        requestPermission(Manifest.permission.CALL_PHONE, success, error);
    }

    @ReactMethod
    @Override
    public void requestSMSPermission(Callback success, Callback error) {
        requestPermission(Manifest.permission.RECEIVE_SMS, success, error);
    }

    /** Granted at once, or asked of the user through the panel's activity; refused without one. */
    private void requestPermission(String permission, Callback success, Callback error) {
        // An existing grant answers true at once, without showing a dialog.
        if (granted(permission)) {
            success.invoke(true);
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{permission}, REQUEST_PERMISSION,
                    (requestCode, permissions, results) -> {
                        // An empty results array means the request was interrupted, and it is
                        // treated as a denial.
                        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                            success.invoke(true);
                        } else {
                            error.invoke(error(1, permission + " denied"));
                        }
                        // Returning true tells the PermissionAwareActivity to drop this listener
                        // after its one result.
                        return true;
                    });
        } else {
            // Only a PermissionAwareActivity can route the result back, so any other activity, or
            // none, fails with code 2.
            error.invoke(error(2, "no activity to ask for " + permission));
        }
    }

    @ReactMethod
    @Override
    public void bleConnectStatusChange(ReadableMap params) {
        // JS can call this too, not only reportStatus, so the panel can push its own state into
        // the same event stream.
        emit("bleConnectStatusChange", params);
    }

    @ReactMethod
    @Override
    public void getBLEOnlineState(String deviceId, Callback success) {
        ITuyaBleManager bleManager = InnerDeviceCoreProxy.getBleManager();
        // Without a BLE manager the device counts as offline.
        success.invoke(bleManager != null && bleManager.isBleLocalOnline(deviceId));
    }

    /** Params: a JSON object with the device's "devId" and, optionally, a "timeout" in ms. */
    @ReactMethod
    @Override
    public void connectBleDevice(String params, Callback success, Callback error) {
        JSONObject json = JSONObject.parseObject(params);
        // A null parse result leaves devId null and the timeout at CONNECT_TIMEOUT.
        String devId = json == null ? null : json.getString("devId");
        // Example: {"devId":"d1"} waits 15000 ms, while {"devId":"d1","timeout":3000} waits 3000
        // ms.
        long timeout = json != null && json.containsKey("timeout") ? json.getLongValue("timeout") : CONNECT_TIMEOUT;
        // Without an id nothing is started, yet the check below still runs with a null id, and
        // reportStatus then skips it.
        if (devId != null) {
            startConnectBleDevice(devId);
        }
        // For a subscribed device the result reaches JS twice: once as a bleConnectStatusChange
        // event and once through success or error.
        TuyaAutoCheckHelper.getInstance().checkoutLocalOnline(timeout, devId, online -> {
            reportStatus(devId, online);
            if (online) {
                success.invoke(true);
            } else {
                error.invoke(error(3, "device " + devId + " did not connect"));
            }
        });
    }

    @ReactMethod
    @Override
    public void disconnectBleDevice(String mac, Callback success, Callback error) {
        ITuyaBleManager bleManager = InnerDeviceCoreProxy.getBleManager();
        if (bleManager == null) {
            error.invoke(error(4, "no BLE manager"));
            return;
        }
        // DISCONNECTED is reported right after the request is made, not after a confirmed
        // disconnect.
        bleManager.disconnectBleDevice(Collections.singletonList(new BleConnectBuilder().setDevId(mac)));
        reportStatus(mac, false);
        success.invoke(true);
    }

    @ReactMethod
    @Override
    public void startConnectBleDevice(String mac) {
        // Starts a direct connection and gives no result; connectBleDevice follows it with an
        // online check.
        InnerDeviceCoreProxy.getBleManager().connectBleDevice(
                Collections.singletonList(new BleConnectBuilder().setDevId(mac).setDirectConnect(true)));
    }

    @ReactMethod
    @Override
    public void subscribeBleConnectStatus(String mac) {
        // Subscribing reports the current state at once, so the panel need not wait for the next
        // change.
        statusSubscribed.add(mac);
        ITuyaBleManager bleManager = InnerDeviceCoreProxy.getBleManager();
        reportStatus(mac, bleManager != null && bleManager.isBleLocalOnline(mac));
    }

    @ReactMethod
    @Override
    public void unsubscribeBleConnectStatus(String mac) {
        // Removing an id that is not present does nothing; later reportStatus calls simply skip
        // it.
        statusSubscribed.remove(mac);
    }

    /** Tells a panel that follows the device's connection of its state. */
    private void reportStatus(String devId, boolean online) {
        // Null ids and unsubscribed devices are dropped, so events go only to devices the panel
        // asked about.
        if (devId != null && statusSubscribed.contains(devId)) {
            WritableMap map = Arguments.createMap();
            map.putString("devId", devId);
            map.putString("state", online ? "CONNECTED" : "DISCONNECTED");
            // Goes through the same method JS can call, which ends in an emit.
            bleConnectStatusChange(map);
        }
    }

    @ReactMethod
    @Override
    public void bleTransparentDataReport(ReadableMap params) {
        emit("bleTransparentDataReport", params);
    }

    @ReactMethod
    @Override
    public void onBleBigDataChannelProgress(ReadableMap params) {
        emit("onBleBigDataChannelProgress", params);
    }

    /** Data: hex text. */
    @ReactMethod
    @Override
    public void publishBleTransparentData(String mac, String data, Callback success, Callback error) {
        // hexToBytes decodes the JS hex text; for example, "0a1b" becomes the two bytes 0x0a and
        // 0x1b.
        InnerDeviceCoreProxy.getBleManager().publishTransparentData(mac, ByteUtils.hexToBytes(data), new OnBleSendChannelListener() {
            @Override
            public void onSuccess() {
                success.invoke(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                error.invoke(error(code, msg));
            }
        });
    }

    /** Params: the "data" to send, as hex text. */
    @ReactMethod
    @Override
    public void postBleBigDataChannel(String mac, ReadableMap params, Callback success, Callback error) {
        postBigData(mac, params, success, error, false);
    }

    @ReactMethod
    @Override
    public void postBleBigDataChannelWithProgress(String mac, ReadableMap params, Callback success, Callback error) {
        postBigData(mac, params, success, error, true);
    }

    private void postBigData(String mac, ReadableMap params, Callback success, Callback error, boolean progress) {
        // A missing "data" key decodes an empty string, and the transfer is still attempted.
        byte[] data = ByteUtils.hexToBytes(params.hasKey("data") ? params.getString("data") : "");
        InnerDeviceCoreProxy.getBleManager().publishTransferData(mac, data, new IResultCallback() {
            @Override
            public void onError(String code, String msg) {
                // The SDK's string code is not passed on; every failure here carries code 4 and
                // the SDK's message.
                error.invoke(error(4, msg));
            }

            @Override
            public void onSuccess() {
                // With progress wanted, only one event is sent, at 100, after the whole transfer
                // succeeds; no values in between are reported.
                if (progress) {
                    WritableMap map = Arguments.createMap();
                    map.putString("devId", mac);
                    map.putInt("progress", 100);
                    onBleBigDataChannelProgress(map);
                }
                success.invoke(true);
            }
        });
    }

    @ReactMethod
    @Override
    public void subscribeBleTransparentDataReport(String mac) {
        // Incoming bytes are encoded back to hex for JS, the reverse of publishBleTransparentData,
        // and tagged with the device id.
        OnBleDataTransferListener listener = data -> {
            WritableMap map = Arguments.createMap();
            map.putString("devId", mac);
            map.putString("data", ByteUtils.bytesToHex(data));
            bleTransparentDataReport(map);
        };
        // Dropping any earlier listener first stops a second subscribe from stacking two listeners
        // on the same device.
        unsubscribeBleTransparentDataReport(mac);
        dataListeners.put(mac, listener);
        InnerDeviceCoreProxy.getBleManager().registerTransferListener(mac, listener);
    }

    @ReactMethod
    @Override
    public void unsubscribeBleTransparentDataReport(String mac) {
        // remove returns the stored listener, so the BLE manager is told to drop exactly the
        // instance it was given.
        OnBleDataTransferListener listener = dataListeners.remove(mac);
        if (listener != null) {
            InnerDeviceCoreProxy.getBleManager().unregisterTransferListener(mac, listener);
        }
    }

    /** The device's local key, encrypted with the local key of the device that found it. */
    @ReactMethod
    @Override
    public void getEncryptLocalKeyWithDevId(String devId, String discoveryDeviceId, Callback success) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        DeviceBean discovery = TuyaHomeSdk.getDataInstance().getDeviceBean(discoveryDeviceId);
        // A device missing from the SDK's cache, on either side, gives an empty string rather than
        // an error.
        success.invoke(device == null || discovery == null ? ""
                : AES.encryptString(device.getLocalKey(), discovery.getLocalKey()));
    }

    @ReactMethod
    @Override
    public void isPermissionPhoneSMSExist(Callback success) {
        // Both checks must hold; PermissionsUtils decides what counts, not the runtime grants
        // checked above.
        success.invoke(PermissionsUtils.isPermissionPhone() && PermissionsUtils.isPermissionSMS());
    }

    @ReactMethod
    @Override
    public void getLocalSupportAppList(Callback success) {
        WritableArray types = Arguments.createArray();
        // Each int from NotifyUtils is copied into a JS array in the same order.
        for (int type : NotifyUtils.getLocalSupportAppList(getReactApplicationContext())) {
            types.pushInt(type);
        }
        success.invoke(types);
    }
}
