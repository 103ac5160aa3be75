/*
 * Gives the black panel a presenter type of its own over the doorbell playback presenter; the
 * constructor forwards context, device id and view to the parent, which does the playback work.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.content.Context;

import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter;

/**
 * The black panel's SD-card playback: the doorbell's playback presenter (calendar, card state,
 * pieces, sound, full screen) over the camera's playback model.
 */
public class CameraPlaybackPanelPresenter extends DoorBellCameraPlaybackPresenter {

    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view, int windowWidth) {
        super(context, devId, view);
    }
}
