/*
 * Relays a group image upload through GroupInfoRepository, turning the repository's success URL or
 * failure into calls on the caller's ModifyGroupImgCallback.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.tuya.smart.panel.usecase.panelmore.interactor.repository.GroupInfoRepository;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;

import java.io.File;

@Deprecated
public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {

    private final GroupInfoRepository mGroupInfoRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepository groupInfoRepository) {
        mGroupInfoRepository = groupInfoRepository;
    }

    @Override
    public void modifyGroupImg(long groupId, File file, final ModifyGroupImgCallback modifyGroupImgCallback) {
        // With a null callback the upload still runs, but both outcomes are silently dropped.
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
