/*
 * Builds an explicit intent for BlueScanActivity, copies the caller's bundle into its extras when
 * one is given, and starts it from the passed context.
 */
package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity

/**
 * Opens the Bluetooth scan page with the caller's Wi-Fi and devices.
 */
class TuyaBlueScanServiceImpl : TuyaBlueScanService() {
    override fun startBlueScanActivity(context: Context, bundle: Bundle?, orientation: Int?) {
        val intent = Intent(context, BlueScanActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
