/*
 * Forwards native device, network, Bluetooth, lifecycle, scan and sub-device events to the React
 * Native JavaScript side as named events. Most methods first check that a ReactContext has been
 * set and still has an active Catalyst instance, and return silently if not. They then build a
 * WritableMap payload and pass it with an event name to TYRCTCommonUtil.sendEvent. The
 * ReactContext set through setReactContext is the only shared state, so events raised before that
 * call are dropped. publishDpCode skips the check and delegates to PanelUtil, and publishSubDevDps
 * logs before checking.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.view.IDeviceChangeCallback;
import com.syteno.stencil.event.type.ScanEventModel;

import java.util.Map;
import java.util.Set;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {
    private static final String TAG = "RNPanelEventManager ggg";

    /**
     * Told about the raw dps string in publishDps before the JS event is sent; set through
     * setDeviceChangeCallback.
     */
    private IDeviceChangeCallback mDeviceChangeCallback;

    /**
     * Read by every publish method; null until setReactContext is called, which makes those
     * methods return early.
     */
    private ReactContext mReactContext;

    public void setDeviceChangeCallback(IDeviceChangeCallback deviceChangeCallback) {
        this.mDeviceChangeCallback = deviceChangeCallback;
    }

    /**
     * The same JSON string goes to the callback unchanged and is then parsed into a map for the
     * "dpDataChange" event.
     */
    public void publishDps(String dps) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        L.i("<==>", "dpDataChange dps：" + dps);
        mDeviceChangeCallback.dpUpdate(dps);
        TYRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", TYRCTCommonUtil.parseToWritableMap(dps));
    }

    /**
     * This method does not check for an active instance; it hands the current context, which is
     * null until setReactContext, straight to PanelUtil.
     */
    public void publishDpCode(Map<String, Object> dpCodeMap) {
        PanelUtil.publishDpCode(mReactContext, dpCodeMap);
    }

    /**
     * Builds a payload shaped {dps: map, dpsTime: {dpId: time}, dpsSource: int}, with dps parsed
     * from the JSON string and dpSource passed through unchanged.
     */
    public void publishDpsWithTime(String dps, Map<String, Long> dpsTime, int dpSource) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        L.i("<==>", "dpsWithTimeChange dps：" + dps + ", dpsTime: " + dpsTime + ", dpsSource: " + dpSource);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(dps));
        WritableMap timeMap = Arguments.createMap();
        // A null dpsTime still produces an empty "dpsTime" map, so JS always receives the key.
        if (dpsTime != null) {
            Set<Map.Entry<String, Long>> entrySet = dpsTime.entrySet();
            for (Map.Entry<String, Long> next : entrySet) {
                // WritableMap has no long setter, so each time is widened to a double; for example
                // 1500L arrives as 1500.0.
                timeMap.putDouble(next.getKey(), next.getValue());
            }
        }
        writableMap.putMap("dpsTime", timeMap);
        writableMap.putInt("dpsSource", dpSource);
        TYRCTCommonUtil.sendEvent(mReactContext, "dpsWithTimeChange", writableMap);
    }

    /**
     * Sends an empty map because the event carries no data; JS re-reads the device itself.
     */
    public void deviceChanged() {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", Arguments.createMap());
    }

    /**
     * Payload is {state: isOnline} under "deviceStateChange".
     */
    public void notifyDevOnline(boolean isOnline) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        L.logInLocal(TAG, "deviceStateChange:" + isOnline);
        WritableMap params = Arguments.createMap();
        params.putBoolean("state", isOnline);
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", params);
    }

    /**
     * Same shape as notifyDevOnline but under "deviceLocalStateChange", so JS can tell local
     * reachability apart from cloud reachability.
     */
    public void notifyDevLocalOnline(boolean isOnline) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        L.logInLocal(TAG, "deviceLocalStateChange:" + isOnline);
        WritableMap params = Arguments.createMap();
        params.putBoolean("state", isOnline);
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", params);
    }

    /**
     * The event name "networkStateChange" differs from the method name, so JS listeners must use
     * that string.
     */
    public void networkChanged(boolean isNetOk) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        L.logInLocal(TAG, "networkChanged:" + isNetOk);
        WritableMap params = Arguments.createMap();
        params.putBoolean("state", isNetOk);
        TYRCTCommonUtil.sendEvent(mReactContext, "networkStateChange", params);
    }

    /**
     * Emits "linkageTimeUpdate" with an empty map; RNPanelPresenter calls it for each alarm timer
     * bus event.
     */
    public void alarmTimerUpdate() {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", Arguments.createMap());
    }

    /**
     * Copies the scan result and its source as strings into the "scanResult" payload.
     */
    public void scanResult(ScanEventModel scanEventModel) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("result", scanEventModel.getResult());
        params.putString("source", scanEventModel.getSource());
        TYRCTCommonUtil.sendEvent(mReactContext, "scanResult", params);
    }

    /**
     * Called from RNPanelPresenter's Bluetooth receiver with true on STATE_ON and false on
     * STATE_OFF.
     */
    public void notifyBluetoothChanged(boolean on) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "bluetoothChanged:" + on);
        WritableMap params = Arguments.createMap();
        params.putBoolean("state", on);
        TYRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", params);
    }

    /**
     * Unlike most events here, this one and the background event send null params instead of an
     * empty map.
     */
    public void sendEnterForegroundEvent() {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
    }

    public void sendEnterBackgroundEvent() {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Chooses the JS event from the bundle's "action" string; any other action, or a null bundle,
     * sends nothing.
     */
    public void generalEvent(GeneralEventModel generalEventModel) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        Bundle data = generalEventModel.getBundle();
        if (data == null) return;

        if (TextUtils.equals(data.getString("action"), "createFamilyMember")) {
            // Long ids become strings by concatenation, for example homeId 42 gives "42"; a
            // missing key gives Bundle's default 0, so "0".
            params.putString("homeId", data.getLong("homeId") + "");
            params.putString("nickName", data.getString("nickName"));
            params.putBoolean("admin", data.getBoolean("admin"));
            params.putString("memberId", data.getLong("memberId") + "");
            // Appending "" turns a missing headPic or account into the text "null" instead of a
            // null value.
            params.putString("headPic", data.getString("headPic") + "");
            params.putString("account", data.getString("account") + "");
            TYRCTCommonUtil.sendEvent(mReactContext, "addMember", params);
        } else if (TextUtils.equals(data.getString("action"), "linkMember")) {
            params.putBoolean("admin", data.getBoolean("admin"));
            params.putString("memberId", data.getLong("memberId") + "");
            params.putString("account", data.getString("account"));
            TYRCTCommonUtil.sendEvent(mReactContext, "linkMember", params);
        }
    }

    /**
     * Must be called before any event can reach JS; RNPanelPresenter.setReactContext forwards to
     * it.
     */
    public void setReactContext(ReactContext reactContext) {
        this.mReactContext = reactContext;
    }

    /**
     * Parses dpStr with fastjson into an object and converts it into the "dps" map next to devId.
     * Any exception in parsing or sending is caught and ignored, so bad input sends nothing.
     */
    public void publishWifiSubDevDpDataChange(String devId, String dpStr) {

        try {
            if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
                return;
            }

            WritableMap params = Arguments.createMap();

            WritableMap dps_map = TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dpStr));

            params.putString("devId", devId);
            params.putMap("dps", dps_map);

            TYRCTCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", params);
        } catch (Exception e) {

        }
    }

    /**
     * Shares the "subDevAddOrRemove" event with publishSubDevRemove; the "devInfo" key is added
     * only when subparams is non-null.
     */
    public void publishSubDevAddOrRemove(String devId, String action, WritableMap subparams) {

        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }

        WritableMap params = Arguments.createMap();
        params.putString("devId", devId);
        params.putString("action", action);

        if (subparams != null) {
            params.putMap("devInfo", subparams);
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", params);

    }

    /**
     * Same event name as publishSubDevAddOrRemove, but here "devInfo" holds the removed sub-device
     * id as a string rather than a map.
     */
    public void publishSubDevRemove(String devId, String action, String removeSubId) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("devId", devId);
        params.putString("action", action);
        params.putString("devInfo", removeSubId);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", params);
    }

    /**
     * Wraps the caller's map under "devInfo" beside devId for "subDevInfoUpdate".
     */
    public void publishSubInfoUpdate(String devId, WritableMap params) {
        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap infoParams = Arguments.createMap();
        infoParams.putString("devId", devId);
        infoParams.putMap("devInfo", params);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", infoParams);
    }

    /**
     * Logs even when no context is active; dps is passed as the raw JSON string, not parsed into a
     * map as publishDps does.
     */
    public void publishSubDevDps(String devId, String dps) {
        L.logInLocal(TAG, "dps " + dps);

        if (null == mReactContext || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("devId", devId);
        params.putString("dps", dps);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", params);
    }
}
