/* Stand-in for the camera SDK's doorbell push intercept: true holds a push back as already seen. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.android.camera.api.bean.CameraPushDataBean;

public interface ITuyaIPCDoorBellMsgIntercept {
    boolean intercept(CameraPushDataBean o);
}
