/*
 * Shows a fixed help layout for camera pairing, using only the base presenter, and its close text
 * finishes the screen.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.widget.TextView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * Help for a camera that does not read the pairing code.
 */
class CameraConfigHelpActivity : HBaseActivity<BasePresenter>() {

    override fun getLayoutResId(): Int = R.layout.activator_activity_camera_help

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_camera_help_close).setOnClickListener { finish() }
    }
}
