/*
 * Exposes start and stop of beacon scanning to React Native, one device id per call, and forwards
 * each request to the Tuya SDK beacon manager. Ids whose start returned without throwing are kept
 * in devIdSet until a matching stop succeeds. When the host is destroyed, any ids still in the set
 * are stopped together in one call. That cleanup depends on initialize, which registers the module
 * as a lifecycle listener.
 */
package com.tuya.smart.rnplugin.tyrctbeaconscanadvmanager;

import android.util.ArraySet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TYRCTBeaconScanAdvManager extends ReactContextBaseJavaModule implements ITYRCTBeaconScanAdvManagerSpec, LifecycleEventListener {
    private static final String TAG = "TYRCTBeaconScanAdvManager";
    /**
     * ArraySet stores each id once, so starting the same id twice is undone by a single stop.
     */
    private final Set<String> devIdSet = new ArraySet<>();

    public TYRCTBeaconScanAdvManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    public void startScanShareBeacon(String devID, Callback success, Callback failure) {
        L.d(TAG, String.format("startScanShareBeacon invoke, devID: %s ", devID));
        try {
            List<String> devList = new ArrayList<>();
            devList.add(devID);
            TuyaHomeSdk.getBeaconManager().startScanBeacon(Collections.unmodifiableList(devList));
            // Added only after startScanBeacon returns, so a start that throws is not tracked for
            // cleanup.
            devIdSet.add(devID);
            // Either callback may be null and is then skipped; success receives true, while
            // failure receives a map with code 1001 here and 1002 in stopScanShareBeacon.
            if (success != null) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (failure != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", 1001);
                map.putString("msg", "startScanShareBeacon failed!");
                failure.invoke(map);
            }
        }
    }

    @ReactMethod
    public void stopScanShareBeacon(String devID, Callback success, Callback failure) {
        L.d(TAG, String.format("stopScanShareBeacon invoke, devID: %s ", devID));
        try {
            List<String> devList = new ArrayList<>();
            devList.add(devID);
            TuyaHomeSdk.getBeaconManager().stopScanBeacon(Collections.unmodifiableList(devList));
            devIdSet.remove(devID);
            if (success != null) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (failure != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", 1002);
                map.putString("msg", "stopScanShareBeacon failed!");
                failure.invoke(map);
            }
        }
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        try {
            if(devIdSet != null && !devIdSet.isEmpty()){
                L.d(TAG, "stopScanBeacon, size: " + devIdSet.size());
                List<String> devList = new ArrayList<>();
                // Copies the set into a list so every remaining id is stopped in a single
                // stopScanBeacon call; an exception is logged and not rethrown.
                devList.addAll(devIdSet);
                TuyaHomeSdk.getBeaconManager().stopScanBeacon(Collections.unmodifiableList(devList));
            }
        } catch (Exception e){
            L.e(TAG, e.getMessage(), e);
        }
    }
}
