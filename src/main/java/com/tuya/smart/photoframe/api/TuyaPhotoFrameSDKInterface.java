/*
 * Declares SDK-wide setup and teardown with a logging listener, plus a query for the SDK version
 * string.
 */
package com.tuya.smart.photoframe.api;

import com.tuya.smart.photoframe.callback.TuyaPhotoFrameSDKListener;

public interface TuyaPhotoFrameSDKInterface {
    int initPhotoFrameSDK(String profile, TuyaPhotoFrameSDKListener listener);

    int deInitPhotoFrameSDK();

    String getSDKVersion();
}
