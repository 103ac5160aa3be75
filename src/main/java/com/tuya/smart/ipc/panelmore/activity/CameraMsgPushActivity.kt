/*
 * Message push settings list screen that passes every row event and lifecycle call to a
 * CameraMsgPushPresenter. The presenter is created in onCreate with this activity serving as both
 * context and list view, plus mDevId from the base class. Until then, every forwarded call is
 * skipped through the null-safe calls. The companion builds the launching Intent that carries the
 * device id.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.presenter.CameraMsgPushPresenter

class CameraMsgPushActivity : BaseListActivity() {

    private var mPresenter: CameraMsgPushPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so the base list screen is set up before the presenter is
        // attached.
        mPresenter = CameraMsgPushPresenter(this, this, mDevId)
    }

    override fun onClick(id: String) {
        mPresenter?.onClick(id)
    }

    override fun onSwitched(id: String, isOpen: Boolean) {
        mPresenter?.onSwitched(id, isOpen)
    }

    /**
     * Unlike the cross-line screen, check events are forwarded here as well.
     */
    override fun onChecked(id: String, isChecked: Boolean) {
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_message_push_setting)
    }

    /**
     * The base activity resumes before the presenter is told.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.onResume();
    }

    /**
     * Pausing likewise runs the base step first, then the presenter's.
     */
    override fun onPause() {
        super.onPause()
        mPresenter?.onPause();
    }


    /**
     * The presenter is destroyed after the base activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    companion object {
        @JvmStatic
        fun getGotoCameraMsgPushActivityIntent(devId: String?, context: Context?): Intent {
            return Intent(context, CameraMsgPushActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }
}
