package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * Camera pairing by code: the camera reads the Wi-Fi and token from the phone, then the activating
 * page runs in QC mode (QC_NO_WIFI for a cellular camera, which gets no Wi-Fi).
 */
class DeviceCameraConfigActivity : HBaseActivity<BasePresenter>() {

    companion object {
        private const val TOKEN = "token"
        private const val SSID = "ssid"
        private const val PASS = "pass"
        private const val BY_APN = "by_apn"

        fun actionStart(context: Activity, ssid: String?, pass: String?, token: String?) {
            context.startActivity(
                Intent(context, DeviceCameraConfigActivity::class.java)
                    .putExtra(TOKEN, token).putExtra(SSID, ssid).putExtra(PASS, pass)
            )
        }

        fun actionStartByApn(context: Activity) {
            context.startActivity(Intent(context, DeviceCameraConfigActivity::class.java).putExtra(BY_APN, true))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_camera_config

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_camera_cancel).setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        val ssid = intent.getStringExtra(SSID)
        findViewById<TextView>(R.id.tv_camera_next).setOnClickListener {
            val mode = if (TextUtils.isEmpty(ssid)) ConfigModeEnum.QC_NO_WIFI else ConfigModeEnum.QC
            DeviceActivatorActivity.actionStart(this, ssid, intent.getStringExtra(PASS), intent.getStringExtra(TOKEN), mode)
            finish()
        }
    }
}
