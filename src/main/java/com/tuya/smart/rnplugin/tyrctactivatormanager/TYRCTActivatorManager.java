/*
 * Bridges device Wi-Fi activation to JavaScript as a React Native native module named
 * TYRCTActivatorManager. getWifiEnable answers within the call, through its callback, from the
 * device bean that TuyaHomeSdk's data instance returns for the devId. startActivator first asks
 * the Wi-Fi operate manager, given the current activity, for an SSID and password. Once they
 * arrive, it fires the start callback and launches a multi-mode Wi-Fi enable activation. That
 * activation's outcome does not go back through a callback: returnCurrentActivatorStatus wraps it
 * as a boolean, and deviceActivatorEvent broadcasts it to JavaScript as a device event.
 */
package com.tuya.smart.rnplugin.tyrctactivatormanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.HashMap;
import java.util.Map;

public class TYRCTActivatorManager extends ReactContextBaseJavaModule implements ITYRCTActivatorManagerSpec{
    private static final String TAG = "TYRCTActivatorManager";

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules under this exact name, so every JS
        // caller depends on the string.
        return "TYRCTActivatorManager";
    }

    public TYRCTActivatorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void getWifiEnable(String devId, Callback callback) {
        // Each early return here and below leaves the callback uninvoked, so JavaScript gets no
        // answer when there is no current activity, no devId, or no device bean for that id.
        if (getCurrentActivity() == null) {
            return;
        }
        if (devId == null) {
            return;
        }
        DeviceBean currentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (currentBean == null) {
            return;
        }
        boolean isEnable = false;
        // Only a state of exactly 1 counts as enabled; any other value, such as 0, yields
        // wifiEnable false.
        if (currentBean.getWifiEnableState() == 1) {
            isEnable = true;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("wifiEnable", isEnable);
        // JavaScript receives a single map argument holding the boolean under the key wifiEnable.
        callback.invoke(TYRCTCommonUtil.parseToWritableMap(map));
    }

    /**
     * Not annotated with ReactMethod, so JavaScript cannot call it directly;
     * returnCurrentActivatorStatus uses it to push results, and JS listeners subscribe to the
     * deviceActivatorEvent name.
     */
    @Override
    public void deviceActivatorEvent(ReadableMap map) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("deviceActivatorEvent", map);
        }
    }

    @Override
    @ReactMethod
    public void startActivator(final String devId, final Callback startCallBack) {
        // As in getWifiEnable, a missing activity or devId returns without ever calling
        // startCallBack.
        if (getCurrentActivity() == null) {
            return;
        }
        if (devId == null) {
            return;
        }
        // The Wi-Fi operate manager receives the current activity and devId, and reports the
        // chosen network later through wifiInfo, so everything below runs asynchronously.
        TuyaDeviceActivatorManager.getWifiOperateManager().startWifiChangeOperate(getCurrentActivity(), devId, new ITyWifiOperateCallback() {
            @Override
            public void wifiInfo(String ssid, String pwd) {
                L.d(TAG, "wifiInfo =  ssid: " + ssid);
                // A null or empty SSID ends the flow silently: there is no start callback and no
                // activation, so JavaScript hears nothing.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                if (startCallBack != null) {
                    // startCallBack is invoked with no arguments before activation begins,
                    // signalling only that network details were received; the activation result
                    // arrives later as an event.
                    startCallBack.invoke();
                }
                MultiModeActivatorBean activatorBean = new MultiModeActivatorBean();
                activatorBean.devId = devId;
                activatorBean.ssid = ssid;
                activatorBean.pwd = pwd;
                // The L suffix makes the product 60 * 1000 = 60000 a long value for the timeout.
                activatorBean.timeout = 60 * 1000L;
                TuyaHomeSdk.getActivator().newMultiModeActivator().startWifiEnable(activatorBean, new IMultiModeActivatorListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        L.d(TAG, "WifiEnable success !");
                        // Both outcomes reach JavaScript only as a deviceActivatorEvent carrying
                        // currentActivatorStatus; the returned DeviceBean and the failure code and
                        // message are dropped.
                        returnCurrentActivatorStatus(true);
                    }

                    @Override
                    public void onFailure(int code, String msg, Object handle) {
                        L.d(TAG, "WifiEnable failure !");
                        returnCurrentActivatorStatus(false);
                    }
                });
            }
        });
    }

    /**
     * Builds a one-entry map keyed currentActivatorStatus, converts it with
     * TYRCTCommonUtil.parseToWritableMap and emits it; for example, a failed activation emits
     * currentActivatorStatus false.
     */
    private void returnCurrentActivatorStatus(boolean isSuccess) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentActivatorStatus", isSuccess);
        deviceActivatorEvent(TYRCTCommonUtil.parseToWritableMap(map));
    }

}
