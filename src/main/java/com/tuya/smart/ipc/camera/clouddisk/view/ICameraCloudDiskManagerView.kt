/*
 * A single callback: the state comes as an Int, the name may be null, and the expiry is text that
 * is already formatted.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

/** The cloud disk service row: its state text, name and expiry date. */
interface ICameraCloudDiskManagerView {
    fun showCloudDiskService(serveStatusId: Int, serveName: String?, expiredTime: String)
}
