/* Stand-in for the camera SDK's message centre of one user (alarm messages, their kinds). */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITYCameraMessage {
    void destroy();

    void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback);
}
