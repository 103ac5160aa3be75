/*
 * Builds the playback panel presenter for the lock UI: the parent constructor runs first, then
 * mModel is set to a LockNewUICameraPlaybackModel that also receives the rotation.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.content.Context;

import com.tuya.smart.camera.blackpanel.model.LockNewUICameraPlaybackModel;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;

public class CameraLockPlaybackPresenter extends CameraPlaybackPanelPresenter {

    public CameraLockPlaybackPresenter(Context context, String devId, ICameraPlaybackView view, int windowWidth, int rotate) {
        super(context, devId, view, windowWidth);
        // This runs after super(), so the parent's mHandler is available here, and any model the
        // parent assigned is replaced.
        mModel = new LockNewUICameraPlaybackModel(context, mHandler, devId, rotate);
    }
}
