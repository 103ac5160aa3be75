/*
 * Tells the user to join the device's hotspot before AP pairing. It lists the hotspot names from
 * getSuitableAPList and offers the Wi-Fi settings. On Next, it hands the home network, password
 * and token it was started with to the activating page in AP mode, then closes itself.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.kit.extension.getSuitableAPList
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * AP pairing: the phone joins the device's hotspot (the names it may have are listed), then the
 * activating page runs in AP mode with the home Wi-Fi and token.
 */
class WifiHotspotTipActivity : HBaseActivity<BasePresenter>() {

    companion object {
        private const val TOKEN = "token"
        private const val SSID = "ssid"
        private const val PASS = "pass"

        /**
         * Any of the three may be null; they are carried unchanged to the activating page.
         */
        fun actionStart(context: Activity, token: String?, ssid: String?, pass: String?) {
            context.startActivity(
                Intent(context, WifiHotspotTipActivity::class.java)
                    .putExtra(TOKEN, token).putExtra(SSID, ssid).putExtra(PASS, pass)
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_hotspot_tip

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_hotspot_cancel).setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // One name per line; an empty list leaves the text empty.
        findViewById<TextView>(R.id.tv_hotspot_names).text = getSuitableAPList().joinToString("\n")
        findViewById<TextView>(R.id.tv_hotspot_wifi_setting).setOnClickListener { Wifi.openWifiSetting() }
        findViewById<TextView>(R.id.tv_hotspot_next).setOnClickListener {
            // The activating page takes the network first and the token last, unlike this page's
            // own actionStart, which takes the token first.
            DeviceActivatorActivity.actionStart(
                this, intent.getStringExtra(SSID), intent.getStringExtra(PASS),
                intent.getStringExtra(TOKEN), ConfigModeEnum.AP
            )
            finish()
        }
    }
}
