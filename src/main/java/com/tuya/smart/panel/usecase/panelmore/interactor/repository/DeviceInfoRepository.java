/*
 * One asynchronous call takes the device's id, its name and the image file. Its callback receives
 * the uploaded image's URL, or a failure that carries no detail.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/**
 * A device's picture in the cloud: uploads a new one and sets it as the device's icon.
 */
public interface DeviceInfoRepository {

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }

    void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback callback);
}
