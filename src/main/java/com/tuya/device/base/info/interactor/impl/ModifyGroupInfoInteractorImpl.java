/*
 * Modifies a group's icon by handing the file to a GroupInfoRepository and renaming its upload
 * callbacks into ModifyGroupImgCallback calls. A null callback is accepted; the outcome is then
 * dropped.
 */
package com.tuya.device.base.info.interactor.impl;

import com.tuya.device.base.info.interactor.repository.GroupInfoRepository;
import com.tuya.device.base.info.interactor.repository.ModifyGroupInfoInteractor;

import java.io.File;

public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {
    private final GroupInfoRepository mGroupInfoRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepository groupInfoRepository) {
        this.mGroupInfoRepository = groupInfoRepository;
    }

    @Override
    public void modifyGroupImg(long groupId, File file, final ModifyGroupImgCallback modifyGroupImgCallback) {
        // Success passes the repository's string on unchanged. Failure carries no detail because
        // the repository gives none.
        mGroupInfoRepository.uploadGroupImg(groupId, file, new GroupInfoRepository.UploadGroupImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgSuccess(url);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgFailure();
                }
            }
        });
    }
}
