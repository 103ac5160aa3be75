/*
 * Same shape as the device version, but keyed by a long group id and taking no name. A failure
 * carries no detail.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/**
 * A group's picture in the cloud: uploads a new one and sets it as the group's icon.
 */
public interface GroupInfoRepository {

    interface UploadGroupImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }

    void uploadGroupImg(long groupId, File file, UploadGroupImgCallback callback);
}
