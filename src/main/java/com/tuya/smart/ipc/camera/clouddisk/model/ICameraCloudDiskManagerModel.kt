/*
 * Every call returns Unit, so results must reach the caller by another route; onDestroy comes
 * last.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

/** The cloud disk service's status and web pages for one device. */
interface ICameraCloudDiskManagerModel {
    fun getCloudStorageUrl(param: String)
    fun getCloudDiskServiceStatus()
    fun onDestroy()
}
