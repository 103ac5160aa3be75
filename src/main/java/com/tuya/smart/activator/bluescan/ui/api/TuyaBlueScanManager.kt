/*
 * Opens the Bluetooth scan screen by passing the context, bundle and orientation straight to a
 * service created on first use.
 */
package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.os.Bundle

object TuyaBlueScanManager {

    /**
     * Built once by createBlueScanService() on first access, then reused for every later call.
     */
    private val service: TuyaBlueScanService by lazy { createBlueScanService() }

    /**
     * start ble scan activity
     */
    fun startBlueScanPage(
        context: Context,
        bundle: Bundle?,
        orientation: Int?
    ) {
        service.startBlueScanActivity(context, bundle, orientation)
    }
}
