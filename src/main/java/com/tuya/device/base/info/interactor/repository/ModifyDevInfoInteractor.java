/*
 * Contract for changing a device's image: uploading a file, picking a default icon, and checking
 * or resetting the default-icon state.
 */
package com.tuya.device.base.info.interactor.repository;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public interface ModifyDevInfoInteractor {
    void modifyDeviceImg(String devId, String devName, File file, final ModifyDeviceImgCallback modifyDeviceImgCallback);

    void modifyDeviceImgForDefaultIcon(String devId, String devName, String file, final ModifyDeviceImgCallback modifyDeviceImgCallback);

    void isDefaultIcon(String devId, final ITuyaDataCallback<Boolean> callback);

    void resetDefaultIcon(String devId, final ITuyaDataCallback<String> callback);

    interface ModifyDeviceImgCallback {
        /**
         * For modifyDeviceImgForDefaultIcon, ModifyDevInfoInteractorImpl passes the text of a
         * boolean result here instead of a URL.
         */
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }
}
