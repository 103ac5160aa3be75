/*
 * Callback run when a device is ready to be shown.
 */
package com.tuya.smart.homepage.simple

interface DeviceReady {
    fun onDeviceReady()
}
