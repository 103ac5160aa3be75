/*
 * One of three calls picks the screen for an active, expired or never-opened disk. An active disk
 * then gets capacity and property rows, with every number as display text. setDiskStatus updates
 * one node's row.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

/** The cloud disk screen of an NVR. */
interface ICameraCloudDiskView {
    fun showActivationCloudDisk()
    fun showExpiredCloudDisk()
    fun showUnOpenedCloudDisk()
    fun showActivationCloudDiskCapacity(usedCapacity: String?, capacity: String?, serviceName: String?, expiredData: String)
    fun showActivationCloudDiskProperty(usedDeviceCount: String, deviceCount: String, propertyList: List<DiskSubIdPropertyBean>?)
    fun setDiskStatus(bean: DiskSubIdPropertyBean)
}
