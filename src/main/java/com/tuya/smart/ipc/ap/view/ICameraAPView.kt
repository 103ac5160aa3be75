/*
 * The presenter drives this screen: the state is on, off with a possibly null name, or unknown. It
 * also reports start and stop results and asks for a confirm carrying a non-null name and
 * password.
 */
package com.tuya.smart.ipc.ap.view

/** The camera's AP mode screen. */
interface ICameraAPView {
    fun showLoading()
    fun hideLoading()
    fun showDeviceAPModel()
    fun showDeviceUnAPModel(ssid: String?)
    fun showUnDeviceStatus()
    fun showAPSyncTimeDialog(ssid: String, pwd: String)
    fun showStartDeviceAPModelSuccess()
    fun showStartDeviceAPModelFail()
    fun showStopDeviceAPModelSuccess()
    fun showStopDeviceAPModelFail()
    fun finish()
}
