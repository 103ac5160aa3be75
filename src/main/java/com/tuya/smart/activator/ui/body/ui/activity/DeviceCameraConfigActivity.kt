/*
 * Builds CameraQRCodeFragmentPresenter from the Wi-Fi name, password and token extras and, unless
 * the page was started by APN, has it draw the code at once; showQRCode then puts the bitmap on
 * screen. When started by APN, the code area is hidden and ApnInfoInputFragment fills the frame
 * instead. goNextFragment later takes that page's code and swaps in a new presenter that uses the
 * token taken from the code. The Next, help and cancel texts call the presenter's startActivator,
 * open its help page, or finish the screen.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.presenter.CameraQRCodeFragmentPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.ICameraView
import com.tuya.smart.activator.ui.body.ui.fragment.ApnInfoInputFragment

/**
 * Camera pairing by code: the page shows a code with the Wi-Fi and token for the camera to read,
 * then the activating page runs in QC mode (QC_NO_WIFI for a cellular camera, which gets no Wi-Fi).
 * By APN, the APN settings are asked for first and go into the code.
 */
class DeviceCameraConfigActivity : HBaseActivity<CameraQRCodeFragmentPresenter>(), ICameraView {

    companion object {
        private const val TOKEN = "token"
        private const val SSID = "ssid"
        private const val PASS = "pass"
        private const val BY_APN = "by_apn"

        /**
         * Any of these extras may be null; providePresenter reads them back with getStringExtra,
         * which gives null for a missing extra.
         */
        fun actionStart(context: Activity, ssid: String?, pass: String?, token: String?) {
            context.startActivity(
                Intent(context, DeviceCameraConfigActivity::class.java)
                    .putExtra(TOKEN, token).putExtra(SSID, ssid).putExtra(PASS, pass)
            )
        }

        fun actionStartByApn(context: Activity) {
            // No Wi-Fi or token extras are sent, so the first presenter gets nulls and
            // goNextFragment later replaces it.
            context.startActivity(Intent(context, DeviceCameraConfigActivity::class.java).putExtra(BY_APN, true))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_camera_config

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_camera_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_camera_help).setOnClickListener { mPresenter?.gotoHelpActivity(this) }
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tv_camera_next).setOnClickListener { mPresenter?.startActivator() }
        if (intent.getBooleanExtra(BY_APN, false)) {
            findViewById<View>(R.id.ll_camera_qr).visibility = View.GONE
            // commitNow attaches the APN fragment before initData returns rather than on a later
            // frame.
            supportFragmentManager.beginTransaction().replace(R.id.fl_camera_apn, ApnInfoInputFragment.newInstance()).commitNow()
        } else {
            mPresenter?.createQRCode()
        }
    }

    override fun providePresenter(): CameraQRCodeFragmentPresenter = CameraQRCodeFragmentPresenter(
        this, this, intent.getStringExtra(SSID), intent.getStringExtra(PASS), intent.getStringExtra(TOKEN)
    )

    /** The APN page's code (its fields, the token under "t") replaces the APN page. */
    fun goNextFragment(qrCode: String) {
        // The old presenter is shut down before it is replaced, so it does not keep running
        // alongside the new one.
        mPresenter?.onDestroy()
        // The code has no outer braces, so they are added before parsing it as a JSON object. For
        // example, a code containing "t":"abc" yields the token abc, and a code with no "t" yields
        // null. A code that is not valid JSON once wrapped makes parseObject throw. The Wi-Fi name
        // and password are empty strings here.
        mPresenter = CameraQRCodeFragmentPresenter(this, this, "", "", JSONObject.parseObject("{$qrCode}").getString("t"))
        findViewById<View>(R.id.fl_camera_apn).visibility = View.GONE
        findViewById<View>(R.id.ll_camera_qr).visibility = View.VISIBLE
        // The APN page's code is handed to the presenter as it is, instead of the presenter
        // building a code from Wi-Fi fields.
        mPresenter?.createQRCode(qrCode)
    }

    override fun showQRCode(bitmap: Bitmap?) {
        findViewById<ImageView>(R.id.iv_camera_qrcode).setImageBitmap(bitmap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down whichever presenter is current at that point, which is the APN one if
        // goNextFragment has run.
        mPresenter?.onDestroy()
    }
}
