/*
 * Stand-in for the camera SDK's doorbell call manager. No doorbell calls this machine: a call is
 * known once this phone answers it (answered by itself) and ends when it is hung up or refused.
 */
package com.tuya.smart.camera.middleware.standin;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorBellManager;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell;
import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoorBellManagerStandIn implements ITuyaIPCDoorbell, ITuyaIPCDoorBellManager {
    public static final DoorBellManagerStandIn INSTANCE = new DoorBellManagerStandIn();

    private final Map<String, TYDoorBellCallModel> calls = new ConcurrentHashMap<>();

    @Override
    public ITuyaIPCDoorBellManager getIPCDoorBellManagerInstance() {
        return this;
    }

    @Override
    public TYDoorBellCallModel getCallModelByMessageId(String messageId) {
        return messageId == null ? null : calls.get(messageId);
    }

    @Override
    public void answerDoorBellCall(String messageId) {
        if (messageId == null) {
            return;
        }
        TYDoorBellCallModel call = new TYDoorBellCallModel();
        call.setAnsweredBySelf(true);
        calls.put(messageId, call);
    }

    @Override
    public void hangupDoorBellCall(String messageId) {
        if (messageId != null) {
            calls.remove(messageId);
        }
    }

    @Override
    public void refuseDoorBellCall(String messageId) {
        hangupDoorBellCall(messageId);
    }
}
