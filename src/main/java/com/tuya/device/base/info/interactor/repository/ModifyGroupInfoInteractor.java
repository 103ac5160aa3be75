/*
 * Contract for changing a group's icon from a local file, with success-or-failure callback.
 */
package com.tuya.device.base.info.interactor.repository;

import java.io.File;

public interface ModifyGroupInfoInteractor {
    void modifyGroupImg(long groupId, File file, final ModifyGroupImgCallback modifyGroupImgCallback);

    interface ModifyGroupImgCallback {
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }
}
