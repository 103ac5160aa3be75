/*
 * Record settings screen that reuses the storage card activity, swapping in a recording settings
 * presenter and its own title.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent

/**
 * 录像设置页面
 */
class CameraRecordSettingActivity : CameraStorageCardActivity() {

    override fun initPresenter() {
        mStoragePresenter = CameraRecordSettingPresenter(this, this, mDevId)
        // The SD card existence check starts as soon as the presenter is created.
        mStoragePresenter.requestIsExistSDcard()
    }

    override fun getActivityTitle(): String {
        return getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_record_setting)
    }

    companion object {
        @JvmStatic
        fun getCameraRecordSettingActivityIntent(devId: String?, activity: Context?): Intent {
            val intent = Intent(activity, CameraRecordSettingActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
