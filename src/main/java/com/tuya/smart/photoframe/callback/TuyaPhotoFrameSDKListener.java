/*
 * Receives log output from the SDK. Each default forwards to ToolKit's logger at info level under
 * TAG. The full-link variant logs only key and tracelog, dropping level, file name, location line
 * and timestamp.
 */
package com.tuya.smart.photoframe.callback;

import com.tuya.smart.photoframe.toolkit.ToolKit;

public abstract class TuyaPhotoFrameSDKListener {
    public static String TAG = "TuyaPhotoFrameSDKListener";

    public void sendApmLog(String key, String tracelog) {
        ToolKit.L().i(TAG, key + " : " + tracelog);
    }

    public void sendNativeLog(String log) {
        ToolKit.L().i(TAG, log);
    }

    public void sendFullLinkLog(String key, String tracelog, String level, String fileName, String locationLine, long ts) {
        ToolKit.L().i(TAG, key + " : " + tracelog);
    }

}
