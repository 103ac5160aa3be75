/*
 * Four reads (URL, property, capacity, service status) and one write that switches a node's
 * recording to the disk; onDestroy comes last.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

/** The cloud disk's requests for one device; results come back as handler messages. */
interface ICameraCloudDiskModel {
    fun getCloudStorageUrl()
    fun getCloudDiskProperty()
    fun getCloudDiskCapacity()
    fun getCloudDiskServiceStatus()
    fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean)
    fun onDestroy()
}
