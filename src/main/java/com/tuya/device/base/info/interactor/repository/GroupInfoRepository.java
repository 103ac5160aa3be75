/*
 * Contract for uploading a group's icon file, reporting either a result string or failure.
 */
package com.tuya.device.base.info.interactor.repository;

import java.io.File;

public interface GroupInfoRepository {
    void uploadGroupImg(long groupId, File file, UploadGroupImgCallback uploadGroupImgCallback);

    interface UploadGroupImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }
}
