/*
 * Settings list screen titled from R.string.ipc_cross_line_detection. It forwards lifecycle, click
 * and switch events to a CameraOutOffBoundsPresenter built in onCreate. Check events are accepted
 * but do nothing. The companion creates the launching Intent, storing the device id under the same
 * extra key the message push screen uses.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.ipc.camera.ui.R

class CameraOutOffBoundsActivity : BaseListActivity() {

    /**
     * Null before onCreate; the forwarding methods skip it until then.
     */
    private var mPresenter: CameraOutOffBoundsPresenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receives this activity as both context and list view, and the base class's mDevId.
        mPresenter = CameraOutOffBoundsPresenter(this, this, mDevId)

    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onClick(id: String?) {
        mPresenter?.onClick(id)
    }

    override fun onSwitched(id: String?, isOpen: Boolean) {
        mPresenter?.onSwitched(id, isOpen)
    }

    /**
     * Left empty, so check events from the list are dropped on this screen.
     */
    override fun onChecked(id: String?, isChecked: Boolean) {
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_cross_line_detection)
    }

    companion object {
        @JvmStatic
        fun getCameraOutOffBoundsActivityIntent(devId: String?, activity: Context?): Intent {
            return Intent(activity, CameraOutOffBoundsActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }
}
