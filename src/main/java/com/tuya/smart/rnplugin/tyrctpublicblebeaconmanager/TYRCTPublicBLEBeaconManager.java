/*
 * Bridges a beacon panel's script to the native BLE layer: RSSI reads, a support check, per-device
 * fence config held in the BeaconTriggerHandlerManager singleton, and adding or removing scan
 * filters. Each React method answers once through its callbacks; only the RSSI read answers later,
 * when the BLE manager calls back. Leave notices flow the other way: initialize registers
 * exitCallback with the singleton, and each onExit message is wrapped and emitted as the
 * postNotifyWhenLeaveBeaconFence event. invalidate unregisters that same field instance.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.base.util.InnerDeviceCoreProxy;
import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.ITuyaBlueServicePlugin;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.check.DeviceChecker;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager.BeaconTriggerHandlerManager;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager.ExitCallback;

import java.util.Collections;
import java.util.List;

/**
 * A beacon panel's fence: its config (signal threshold, leave notice, approach and leave DPs)
 * kept by BeaconTriggerHandlerManager, the device's signal, its scan filter, and the leave
 * notice sent to the panel.
 */
public class TYRCTPublicBLEBeaconManager extends ReactContextBaseJavaModule implements ITYRCTPublicBLEBeaconManagerSpec {
    /**
     * This is one final instance so that invalidate removes exactly what initialize added. A
     * message "x" becomes the event payload {message: "x"}.
     */
    private final ExitCallback exitCallback = message -> {
        WritableMap data = Arguments.createMap();
        data.putString("message", message);
        postNotifyWhenLeaveBeaconFence(data);
    };

    public TYRCTPublicBLEBeaconManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPublicBLEBeaconManager";
    }

    @Override
    public void initialize() {
        BeaconTriggerHandlerManager.INSTANCE.registerExitListener(exitCallback);
    }

    @Override
    public void invalidate() {
        BeaconTriggerHandlerManager.INSTANCE.unRegisterExitListener(exitCallback);
    }

    /**
     * Builds the {code, msg} map passed to failure callbacks. This module uses 1 for no RSSI, 2
     * for a missing devId and 3 for no beacon scan service.
     */
    private static WritableMap error(int code, String msg) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        return map;
    }

    /**
     * Also callable from script. The incoming map is copied into a fresh WritableMap before it is
     * emitted to every JS listener of the device event of the same name.
     */
    @ReactMethod
    @Override
    public void postNotifyWhenLeaveBeaconFence(ReadableMap data) {
        WritableMap eventData = Arguments.createMap();
        eventData.merge(data);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("postNotifyWhenLeaveBeaconFence", eventData);
    }

    /**
     * The lambda runs when the BLE manager answers. A failed read goes to errorCallback as code 1;
     * otherwise the rssi value itself goes to successCallback.
     */
    @ReactMethod
    @Override
    public void getCurrentBluetoothSignalRSSI(String devId, Callback successCallback, Callback errorCallback) {
        InnerDeviceCoreProxy.getBleManager().readBleRssi(devId, (isSuccess, rssi) -> {
            if (isSuccess) {
                successCallback.invoke(rssi);
            } else {
                errorCallback.invoke(error(1, "no signal of " + devId));
            }
        });
    }

    @ReactMethod
    @Override
    public void bluetoothCapabilityOfBLEBeacon(String devId, Callback callback) {
        // Answers the checker's verdict on the device bean looked up by devId; there is no error
        // path.
        callback.invoke(DeviceChecker.getInstance().isSupportBeaconFence(InnerDeviceCoreProxy.getDeviceBean(devId)));
    }

    /** Config: "devId", and any of "rssi", "isOpenNotify", "isOpenEventApproaching", "isOpenEventLeave". */
    @ReactMethod
    @Override
    public void writeBeaconFenceConfig(ReadableMap config, Callback successCallback, Callback failureCallback) {
        // devId is the only required key. Without it nothing is written and code 2 answers.
        if (!config.hasKey("devId")) {
            failureCallback.invoke(error(2, "no devId"));
            return;
        }
        String devId = config.getString("devId");
        BeaconTriggerHandlerManager handler = BeaconTriggerHandlerManager.INSTANCE;
        // Each key is applied only when present. A partial config such as {devId, rssi: -70}
        // changes only the threshold and leaves the three flags as they were. Success is reported
        // whichever keys were set.
        if (config.hasKey("rssi")) {
            handler.setConfigRssi(devId, config.getInt("rssi"));
        }
        if (config.hasKey("isOpenNotify")) {
            handler.setIsOpenNotify(devId, config.getBoolean("isOpenNotify"));
        }
        if (config.hasKey("isOpenEventApproaching")) {
            handler.setIsOpenEventApproaching(devId, config.getBoolean("isOpenEventApproaching"));
        }
        if (config.hasKey("isOpenEventLeave")) {
            handler.setIsOpenEventLeave(devId, config.getBoolean("isOpenEventLeave"));
        }
        successCallback.invoke(true);
    }

    @ReactMethod
    @Override
    public void readBeaconFenceConfig(String devId, Callback successCallback, Callback failureCallback) {
        // Always succeeds. All four values come from the singleton's getters for devId, whatever
        // it holds for a device never written.
        BeaconTriggerHandlerManager handler = BeaconTriggerHandlerManager.INSTANCE;
        WritableMap config = Arguments.createMap();
        config.putString("devId", devId);
        config.putInt("rssi", handler.getConfigRssi(devId));
        config.putBoolean("isOpenNotify", handler.getIsOpenNotify(devId));
        config.putBoolean("isOpenEventApproaching", handler.getIsOpenEventApproaching(devId));
        config.putBoolean("isOpenEventLeave", handler.getIsOpenEventLeave(devId));
        successCallback.invoke(config);
    }

    /** Scans for the adverts of the beacon of this uuid (or device id); they reach the fence. */
    @ReactMethod
    @Override
    public void startBLEScanBeacon(String uuid, Callback successCallback, Callback failureCallback) {
        // The scan service is looked up on every call. When it or its filter manager is absent,
        // code 3 answers and nothing is registered.
        ITuyaBlueServicePlugin plugin = PluginManager.service(ITuyaBlueServicePlugin.class);
        if (plugin == null || plugin.getBeaconFilterManager() == null) {
            failureCallback.invoke(error(3, "no beacon scan"));
            return;
        }
        plugin.getBeaconFilterManager().addBeaconScanFilterMonitor(filter(uuid));
        successCallback.invoke(true);
    }

    @ReactMethod
    @Override
    public void stopBLEScanBeacon(String uuid, Callback successCallback, Callback failureCallback) {
        ITuyaBlueServicePlugin plugin = PluginManager.service(ITuyaBlueServicePlugin.class);
        if (plugin == null || plugin.getBeaconFilterManager() == null) {
            failureCallback.invoke(error(3, "no beacon scan"));
            return;
        }
        // Mirrors startBLEScanBeacon: the same lookup and code 3, then the filter list built for
        // uuid is removed.
        plugin.getBeaconFilterManager().removeBeaconScanFilterMonitor(filter(uuid));
        successCallback.invoke(true);
    }

    /**
     * Wraps one filter setting, carrying uuid as its id, in an immutable single-element list,
     * which is the shape both the add and the remove calls take.
     */
    private static List<BeaconFilterSetting> filter(String uuid) {
        return Collections.singletonList(new BeaconFilterSetting.Builder().setId(uuid).build());
    }
}
