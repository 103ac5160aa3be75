/*
 * A list screen that passes taps, switches and slider moves by row id to
 * CameraRecordingTimePresenter. Unlike most of these screens, it forwards only destroy and no
 * resume or pause.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordingTimePresenter

/**
 * The camera setting list screen of CameraRecordingTimePresenter; the device comes as "extra_camera_uuid".
 */
class CameraRecordingTimeActivity : BaseListActivity() {

    /**
     * This field is nullable, so every presenter call uses ?. and is skipped while the field is
     * null.
     */
    private var mPresenter: CameraRecordingTimePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CameraRecordingTimePresenter(this, this, mDevId)
    }

    override fun getActivityTitle(): String = getString(R.string.ipc_recording_duration)

    override fun onClick(id: String) {
        mPresenter?.onClick(id)
    }

    override fun onSwitched(id: String, isOpen: Boolean) {
        // The switch event goes to the presenter's onSwitch, with the row id and the new state.
        mPresenter?.onSwitch(id, isOpen)
    }
    override fun onProgressChanged(id: String, progress: Int) {
        mPresenter?.onProgressChanged(id, progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    companion object {
        /**
         * putExtra returns the same Intent, so this expression yields the intent with the device
         * id already added.
         */
        fun getActivityIntent(devId: String?, context: Context?): Intent =
            Intent(context, CameraRecordingTimeActivity::class.java).putExtra("extra_camera_uuid", devId)
    }
}
