/*
 * Links the sweeper panel script to the P2P library and the device's cloud message channel.
 * Script-facing methods connect, subscribe or observe. Their results flow back as events emitted
 * through the three event methods, or as resolved or rejected promises. connect() and settle()
 * turn the library's integer code into success or failure. Two fields hold state across calls: the
 * one registered message listener, and the device whose P2P observation succeeded. Subscriptions
 * are removed again on unsubscribe or when the React instance is destroyed.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.p2p.TuyaP2PSdk;
import com.tuya.smart.p2p.api.ITuyaP2P;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * The sweeper's data transfer: the P2P library started for the signed-in user, a P2P connection
 * to a device (its state to the script as transferState events), the device's cloud messages to
 * the script as transferData events while it is subscribed, and the map data received over P2P
 * as onMapDataReceiveByP2P events.
 */
public class TYRCTTransferManager extends ReactContextBaseJavaModule implements ITYRCTTransferManagerSpec {

    /**
     * The listener currently registered with the message channel, or null when not subscribed.
     * Every registration first drops the previous one, so at most one is ever registered.
     */
    private ITuyaMqttRetainChannelListener mSubscription;
    /**
     * Set only after an observation connects successfully. stopObserverSweeperDataByP2P closes
     * this device's connection and then clears the field.
     */
    private String mObservedDevId;

    public TYRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTTransferManager";
    }

    /** The device of the panel the script runs in. */
    private String panelDevId() {
        return PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    }

    /** Opens a P2P connection to the device: the library's code, negative when it fails. */
    private static int connect(String devId) {
        ITuyaP2P p2p = TuyaP2PSdk.getP2P();
        // Returns -1 when the library is unavailable. Otherwise it returns startPreConnect's code,
        // with the device id passed as both arguments.
        return p2p == null ? -1 : p2p.startPreConnect(devId, devId);
    }

    /**
     * A code of -1 rejects with code "-1" and message "p2p connect failure". A code of 0 or more
     * resolves true.
     */
    private static void settle(int code, Promise promise) {
        if (code < 0) {
            promise.reject(String.valueOf(code), "p2p connect failure");
        } else {
            promise.resolve(true);
        }
    }

    private void emit(String event, ReadableMap data) {
        // The data is copied through a HashMap into a fresh WritableMap before it is sent.
        TYRCTCommonUtil.sendEvent(getReactApplicationContext(), event, TYRCTCommonUtil.parseToWritableMap(data.toHashMap()));
    }

    @ReactMethod
    @Override
    public void onMapDataReceiveByP2P(ReadableMap data) {
        emit("onMapDataReceiveByP2P", data);
    }

    @ReactMethod
    @Override
    public void transferData(ReadableMap data) {
        emit("transferData", data);
    }

    @ReactMethod
    @Override
    public void transferState(ReadableMap data) {
        emit("transferState", data);
    }

    @ReactMethod
    @Override
    public void initP2PSDK(String deviceId) {
        ITuyaP2P p2p = TuyaP2PSdk.getP2P();
        // Initialization needs both the library and a signed-in user, and it runs with that user's
        // uid. Otherwise nothing happens and nothing is reported. The deviceId argument is not
        // read.
        if (p2p != null && TuyaHomeSdk.getUserInstance().getUser() != null) {
            p2p.init(TuyaHomeSdk.getUserInstance().getUser().getUid());
            p2p.initLogModule();
        }
    }

    @ReactMethod
    @Override
    public void deInitP2PSDK(String deviceId) {
        ITuyaP2P p2p = TuyaP2PSdk.getP2P();
        if (p2p != null) {
            p2p.deInit();
        }
    }

    @ReactMethod
    @Override
    public void connectDeviceByP2P(String deviceId, Promise promise) {
        // The script receives the outcome as a promise; no transferState event is sent.
        settle(connect(deviceId), promise);
    }

    /** From now on the cloud's messages from the panel's device reach the script as transferData. */
    @ReactMethod
    @Override
    public void subscribeDevice() {
        String devId = panelDevId();
        // Any earlier listener is dropped first, so subscribing again never leaves two listeners
        // delivering each message twice.
        disSubscribeDevice();
        mSubscription = message -> {
            // devId is captured when subscribing, and messages for any other device are dropped.
            // If the panel had no device id, every message is dropped.
            if (devId != null && devId.equals(message.getData().getString("devId"))) {
                WritableMap data = TYRCTCommonUtil.parseToWritableMap(message.getData());
                // The message's protocol number is added next to its own fields.
                data.putInt("protocol", message.getProtocol());
                StatUtils.pushSweeperLog(StatUtils.TY_SWEEPER_RECEIVE_MESSAGE, StatUtils.buildParams(devId, "", StatUtils.SUCCESS));
                transferData(data);
            }
        };
        PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance().registerMqttRetainChannelListener(mSubscription);
        StatUtils.pushSweeperLog(StatUtils.TY_SWEEPER_SUBSCRIBE_ON, StatUtils.buildParams(devId, "", StatUtils.SUCCESS));
    }

    @ReactMethod
    @Override
    public void disSubscribeDevice() {
        // Acts only when a listener is registered, so calling this when not subscribed does
        // nothing.
        if (mSubscription != null) {
            PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance().unRegisterMqttRetainChannelListener(mSubscription);
            mSubscription = null;
            StatUtils.pushSweeperLog(StatUtils.TY_SWEEPER_SUBSCRIBE_OFF, StatUtils.buildParams(panelDevId(), "", StatUtils.SUCCESS));
        }
    }

    /** Connects to the panel's device over P2P; the script hears how it went as transferState. */
    @ReactMethod
    @Override
    public void startConnect() {
        String devId = panelDevId();
        // With code -1, the log gets FAIL and the script receives {devId, state:"failure",
        // code:-1}. With 0 or more, the state is "connected".
        int code = connect(devId);
        int status = code < 0 ? StatUtils.FAIL : StatUtils.SUCCESS;
        StatUtils.pushSweeperLog(StatUtils.TY_SWEEPER_START_CONNECT, StatUtils.buildParamsWithErrorCode(devId, "", status, String.valueOf(code)));
        WritableMap state = Arguments.createMap();
        state.putString("devId", devId);
        state.putString("state", code < 0 ? "failure" : "connected");
        state.putInt("code", code);
        transferState(state);
    }

    @ReactMethod
    @Override
    public void stopConnect() {
        String devId = panelDevId();
        ITuyaP2P p2p = TuyaP2PSdk.getP2P();
        if (p2p != null) {
            // The connection is closed whether or not one was opened. "disconnected" is emitted
            // even when the library is unavailable, and that event has no code.
            p2p.closePreConnect(devId, 0);
        }
        WritableMap state = Arguments.createMap();
        state.putString("devId", devId);
        state.putString("state", "disconnected");
        transferState(state);
    }

    /** Starts observing the device's sweeper data over a P2P connection to it. */
    @ReactMethod
    @Override
    public void startObserverSweeperDataByP2P(String deviceId, int sweeperVersion, Promise promise) {
        int code = connect(deviceId);
        // Only a successful connection is remembered, so a failed start leaves nothing for stop to
        // close.
        mObservedDevId = code < 0 ? null : deviceId;
        settle(code, promise);
    }

    @ReactMethod
    @Override
    public void stopObserverSweeperDataByP2P(Promise promise) {
        ITuyaP2P p2p = TuyaP2PSdk.getP2P();
        // When nothing is observed or the library is missing, nothing is closed, but the promise
        // still resolves true.
        if (p2p != null && mObservedDevId != null) {
            p2p.closePreConnect(mObservedDevId, 0);
        }
        mObservedDevId = null;
        promise.resolve(true);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregisters the listener when the React instance is torn down. Otherwise it would stay
        // registered with the channel after the module is gone.
        disSubscribeDevice();
    }
}
