/*
 * Declares the scan page's service contract plus a function that fetches the implementation
 * registered under this abstract class's name; callers get it from createBlueScanService, then
 * call startBlueScanActivity.
 */
package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.os.Bundle
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.api.service.MicroServiceManager

/**
 * The Bluetooth scan page as a service, found through MicroServiceManager by this class's name.
 */
abstract class TuyaBlueScanService : MicroService() {
    abstract fun startBlueScanActivity(context: Context, bundle: Bundle?, orientation: Int?)
}

fun createBlueScanService(): TuyaBlueScanService =
    MicroServiceManager.getInstance().findServiceByInterface(TuyaBlueScanService::class.java.name)
