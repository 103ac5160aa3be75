/*
 * Binds the Java API to native code through static native methods. createPhotoFrame returns a long
 * instance handle, and every per-frame call takes it as its first argument: destroy, connect,
 * disconnect, the transfers and cancel. The SDK-wide init, deinit and version calls take no
 * handle.
 */
package com.tuya.smart.photoframe.jni;

import com.tuya.smart.photoframe.callback.TuyaPhotoFrameListener;
import com.tuya.smart.photoframe.callback.TuyaPhotoFrameSDKListener;

public class TuyaPhotoFrameSDKJni {
    public static native int initPhotoFrameSDK(String profile, TuyaPhotoFrameSDKListener listener);
    public static native int deInitPhotoFrameSDK();
    public static native String getSDKVersion();
    public static native long createPhotoFrame(String devId, TuyaPhotoFrameListener listener);
    public static native int destroyPhotoFrame(long instance);
    public static native int connect(long instance, String ip, String port,String model,String skill,boolean test,String p2pVersion);
    public static native int disconnect(long instance);
    public static native int startUploadFiles(long instance,String localCacheDir,String dataPoint,String dataValue,String dpMode);
    public static native int startDownloadFiles(long instance,String localCacheDir,String actionKey,String actionValue);
    public static native int cancelUpDownloadFile(long instance);
}
