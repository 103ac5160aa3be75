package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;

/** The black panel's playback of the SD card: the doorbell's playback view (day, pieces, state, sound, full screen). */
public interface ICameraPlaybackView extends IDoorBellCameraPlaybackView {
}
