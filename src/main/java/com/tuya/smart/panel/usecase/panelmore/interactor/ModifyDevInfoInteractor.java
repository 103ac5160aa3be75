/*
 * Both kinds of operation are asynchronous. modifyDeviceImg answers through its own callback, with
 * the new image URL or a failure that carries no detail; the icon query and reset answer through
 * ITuyaDataCallback.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

/**
 * Changes a device's picture, or tells whether it shows its product's default icon and resets it.
 */
public interface ModifyDevInfoInteractor {

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }

    void modifyDeviceImg(String devId, String devName, File file, ModifyDeviceImgCallback callback);

    void isDefaultIcon(String devId, ITuyaDataCallback<Boolean> callback);

    void resetDefaultIcon(String devId, ITuyaDataCallback<String> callback);
}
