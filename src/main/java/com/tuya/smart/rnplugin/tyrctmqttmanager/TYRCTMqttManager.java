/*
 * Exposes a device MQTT channel, reached through DeviceCoreProxy, to JS. The send and subscribe
 * calls forward at once and answer through a pair of callbacks built by result.
 * receiverMqttDataWithDevId registers a filtering listener that turns matching messages into
 * receiveMqttData events. The forms without a device id fill in the current panel's device.
 * Listeners stay in mListeners until the bridge is torn down, when onCatalystInstanceDestroy
 * unregisters them all.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The MQTT module: a panel script sends messages of a protocol (ctrlKey) to a device through the
 * cloud, subscribes to topics, and hears the cloud's messages of the protocols it listens to, for
 * its device or the one it names, as receiveMqttData events.
 */
public class TYRCTMqttManager extends ReactContextBaseJavaModule implements ITYRCTMqttManagerSpec {

    /**
     * Grows by one with each receiver call and is emptied only at teardown; two calls for the same
     * device and protocol register two listeners, so each message is delivered twice.
     */
    private final List<ITuyaMqttRetainChannelListener> mListeners = new ArrayList<>();

    public TYRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMqttManager";
    }

    /** The device of the panel the script runs in. */
    private String panelDevId() {
        // Read from the activity in front at each call, so a call made while another panel is on
        // top targets that panel's device.
        return PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    }

    /**
     * A React Native callback can be invoked only once, so each request builds its own adapter.
     * Failure receives {errorCode, errorMsg}, and success receives no arguments.
     */
    private static IResultCallback result(Callback success, Callback failure) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                WritableMap map = Arguments.createMap();
                map.putString("errorCode", code);
                map.putString("errorMsg", error);
                failure.invoke(map);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }

    @ReactMethod
    @Override
    public void sendMqttData(int ctrlKey, ReadableMap sendMap, Callback sendSuccess, Callback sendFail) {
        sendMqttDataWithDevId(panelDevId(), ctrlKey, sendMap, sendSuccess, sendFail);
    }

    @ReactMethod
    @Override
    public void sendMqttDataWithDevId(String devId, int ctrlKey, ReadableMap sendMap, Callback sendSuccess, Callback sendFail) {
        // toHashMap gives plain Java maps, lists and doubles in place of bridge types.
        DeviceCoreProxy.getMqttChannelInstance().sendDeviceMqttMessage(devId, sendMap.toHashMap(), ctrlKey, result(sendSuccess, sendFail));
    }

    @ReactMethod
    @Override
    public void subscribeTopic(String topic, Callback sendSuccess, Callback sendFail) {
        DeviceCoreProxy.getMqttChannelInstance().subscribeServer(topic, result(sendSuccess, sendFail));
    }

    @ReactMethod
    @Override
    public void unSubscribeTopic(String topic, Callback sendSuccess, Callback sendFail) {
        DeviceCoreProxy.getMqttChannelInstance().unSubscribeServer(topic, result(sendSuccess, sendFail));
    }

    @ReactMethod
    @Override
    public void receiveMqttData(ReadableMap data) {
        // The event goes to every JS listener of receiveMqttData in the app, not to one panel; JS
        // can also call this method to raise the event itself.
        TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "receiveMqttData", TYRCTCommonUtil.parseToWritableMap(data.toHashMap()));
    }

    @ReactMethod
    @Override
    public void receiverMqttData(int ctrlKey) {
        receiverMqttDataWithDevId(panelDevId(), ctrlKey);
    }

    /** From now on the cloud's messages of protocol ctrlKey for devId reach the script. */
    @ReactMethod
    @Override
    public void receiverMqttDataWithDevId(String devId, int ctrlKey) {
        ITuyaMqttRetainChannelListener listener = message -> {
            // The protocol and the payload's devId must both match. With ctrlKey 5 for device A, a
            // protocol-5 message for device B is dropped, and so is a protocol-6 message for A. A
            // null devId never matches.
            if (message.getProtocol() == ctrlKey && devId != null && devId.equals(message.getData().getString("devId"))) {
                WritableMap data = TYRCTCommonUtil.parseToWritableMap(message.getData());
                // protocol is added so a script that listens to several protocols can tell their
                // messages apart.
                data.putInt("protocol", ctrlKey);
                receiveMqttData(data);
            }
        };
        mListeners.add(listener);
        DeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(listener);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Runs when the bridge is torn down; without it, the channel would keep calling listeners
        // of a dead bridge.
        for (ITuyaMqttRetainChannelListener listener : mListeners) {
            DeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(listener);
        }
        mListeners.clear();
    }
}
