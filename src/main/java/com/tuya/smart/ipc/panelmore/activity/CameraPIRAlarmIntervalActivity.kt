/*
 * Hosts a list-based alarm interval screen, with rows built and handled by
 * CameraPIRAlarmIntervalPresenter. Row clicks and slider changes are forwarded by row id. Destroy
 * is forwarded after the base class, while resume and pause are not passed on.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.presenter.CameraPIRAlarmIntervalPresenter

/**
 * The camera setting list screen of CameraPIRAlarmIntervalPresenter; the device comes as "extra_camera_uuid".
 */
class CameraPIRAlarmIntervalActivity : BaseListActivity() {

    /**
     * The presenter is nullable and used through safe calls, so a callback that arrives before
     * onCreate assigns it does nothing.
     */
    private var mPresenter: CameraPIRAlarmIntervalPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so the base class's setup has run before mDevId is read.
        mPresenter = CameraPIRAlarmIntervalPresenter(this, this, mDevId)
    }

    override fun getActivityTitle(): String = getString(R.string.ipc_settings_alarm_interval)

    override fun onClick(id: String) {
        mPresenter?.onClick(id)
    }

    override fun onProgressChanged(id: String, progress: Int) {
        // The slider position goes to the presenter as it arrives, keyed by the row that produced
        // it.
        mPresenter?.onProgressChanged(id, progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    companion object {
        fun getActivityIntent(devId: String?, context: Context?): Intent =
            Intent(context, CameraPIRAlarmIntervalActivity::class.java).putExtra("extra_camera_uuid", devId)
    }
}
