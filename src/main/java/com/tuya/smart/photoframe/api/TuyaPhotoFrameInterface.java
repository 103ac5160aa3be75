/*
 * Declares the per-device operations, each returning an int: creating and destroying a frame bound
 * to a listener, connecting and disconnecting, and starting or cancelling file uploads and
 * downloads.
 */
package com.tuya.smart.photoframe.api;

import com.tuya.smart.photoframe.callback.TuyaPhotoFrameListener;

public interface TuyaPhotoFrameInterface {

    int createPhotoFrame(String devId, TuyaPhotoFrameListener listener);

    int destroyPhotoFrame();

    int connect(String ip, String port,String model,String skill,boolean test,String p2pVersion);

    int disconnect();

    int startUploadFiles(String localCacheDir,String dataPoint,String dataValue,String dpMode);

    int startDownloadFiles(String localCacheDir,String dataPoint,String dataValue);

    int cancelUpDownloadFile();

}
