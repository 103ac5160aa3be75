/*
 * Takes the group's long id and an image file. The callback receives the new image URL, or a
 * failure that carries no detail.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/**
 * Changes a group's picture.
 */
public interface ModifyGroupInfoInteractor {

    interface ModifyGroupImgCallback {
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }

    void modifyGroupImg(long groupId, File file, ModifyGroupImgCallback callback);
}
