/*
 * Contract for uploading a local image file for a device, with a URL-or-failure callback.
 */
package com.tuya.device.base.info.interactor.repository;

import java.io.File;

public interface DeviceInfoRepository {
    void uploadDeviceImg(final String devId, final String devName, final File file, final UploadDeviceImgCallback uploadDeviceImgCallback);

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }
}
