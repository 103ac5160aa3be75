/* Stand-in for the camera SDK's doorbell call manager: the calls by message id, answered, hung up or refused. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;

public interface ITuyaIPCDoorBellManager {
    /** The call, or null when no call of that id is going on. */
    TYDoorBellCallModel getCallModelByMessageId(String messageId);

    void answerDoorBellCall(String messageId);

    void hangupDoorBellCall(String messageId);

    void refuseDoorBellCall(String messageId);
}
