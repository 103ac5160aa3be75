package com.tuya.smart.rnplugin.tyrctdoorbellmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorBellManager;
import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.push.DoorBellCallService;
import com.tuya.smart.camera.push.DoorbellCallBroadcastReceiver;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;

/**
 * The RN doorbell panel's calls, by the call's message id: answered (the camera SDK's call
 * manager takes it, the doorbell is told through its feedback DP), refused or hung up; the
 * ringing call is silenced through the call receiver, as its notification's decline does. A call
 * not answered within the timeout set is silenced and told to JS as canceled.
 */
public class TYRCTDoorBellManager extends ReactContextBaseJavaModule implements ITYRCTDoorBellManagerSpec {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        silenceRinging();
        doorBellCallDidCanceled(callInfo(null));
    };
    private boolean ignoreWhenCalling;

    public TYRCTDoorBellManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTDoorBellManager";
    }

    private static ITuyaIPCDoorBellManager calls() {
        return TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
    }

    private static WritableMap callInfo(String callID) {
        WritableMap map = Arguments.createMap();
        map.putString("callID", callID);
        return map;
    }

    /** Stops the ringing call's notification and vibration, if a call rings. */
    private void silenceRinging() {
        if (DoorBellCallService.getSharedInstance() != null) {
            new DoorbellCallBroadcastReceiver().onReceive(getReactApplicationContext(),
                    new Intent(DoorBellCallService.BROADCAST_ACTION_REJECT));
        }
    }

    private void emit(String event, ReadableMap data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    /** While set, a call that rings is silenced at once: the panel shows the doorbell already. */
    @ReactMethod
    @Override
    public void ignoreWhenCalling(boolean device) {
        ignoreWhenCalling = device;
        if (ignoreWhenCalling) {
            silenceRinging();
        }
    }

    @ReactMethod
    @Override
    public void doorBellCallDidCanceled(ReadableMap temp) {
        emit("doorBellCallDidCanceled", temp);
    }

    @ReactMethod
    @Override
    public void doorBellCallDidHangUp(ReadableMap temp) {
        emit("doorBellCallDidHangUp", temp);
    }

    @ReactMethod
    @Override
    public void doorBellCallDidAnsweredByOther(ReadableMap temp) {
        emit("doorBellCallDidAnsweredByOther", temp);
    }

    /** In seconds, from now: a call not answered by then is canceled. */
    @ReactMethod
    @Override
    public void setDoorbellTimeout(int timeout) {
        handler.removeCallbacks(this.timeout);
        handler.postDelayed(this.timeout, timeout * 1000L);
    }

    /** A call another phone answered fails here; else the doorbell hears it answered. */
    @ReactMethod
    @Override
    public void answerDoorBellCall(String callID, Callback success, Callback failure) {
        TYDoorBellCallModel call = calls().getCallModelByMessageId(callID);
        if (call != null && !call.isAnsweredBySelf()) {
            doorBellCallDidAnsweredByOther(callInfo(callID));
            failure.invoke("call " + callID + " was answered by another phone");
            return;
        }
        handler.removeCallbacks(timeout);
        silenceRinging();
        calls().answerDoorBellCall(callID);
        TuyaIPCSdk.createIPCDpHelper(PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity()))
                .publishDps("ipc_doorbell_fb", DoorBellFeedbackMode.ANSWERED.getDpValue(), null);
        success.invoke(callInfo(callID));
    }

    @ReactMethod
    @Override
    public void refuseDoorBellCall(String callID) {
        handler.removeCallbacks(timeout);
        silenceRinging();
        calls().refuseDoorBellCall(callID);
    }

    @ReactMethod
    @Override
    public void hangupDoorBellCall(String callID) {
        handler.removeCallbacks(timeout);
        calls().hangupDoorBellCall(callID);
        doorBellCallDidHangUp(callInfo(callID));
    }

    @Override
    public void invalidate() {
        handler.removeCallbacks(timeout);
    }
}
