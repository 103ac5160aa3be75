/*
 * Reuses the doorbell's playback activity, changing only its presenter. That presenter is built
 * with this activity as both context and view, plus the display's width in pixels. createPresenter
 * is the only hook overridden.
 */
package com.tuya.smart.camera.blackpanel.activity

import com.tuya.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter

/**
 * The black panel's SD-card playback (the camera as "extra_camera_uuid"): the doorbell's playback
 * screen driven by the black panel's presenter, given the window's width.
 */
open class CameraPlaybackActivityHD : DoorBellCameraPlaybackActivity(), ICameraPlaybackView {
    override fun createPresenter(devId: String?): DoorBellCameraPlaybackPresenter =
        CameraPlaybackPanelPresenter(this, devId, this, resources.displayMetrics.widthPixels)
}
