/*
 * Gives the scene code a device by id, a group and the devices in it by group id, and a call that
 * drops every geofence.
 */
package com.tuya.smart.scene.api.service

import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

/**
 * Devices, groups and geofences, as the scene code sees them.
 */
interface IExtService {
    fun getDevice(deviceId: String): DeviceBean?

    fun getGroupDevice(groupId: Long): GroupBean?

    fun getGroupDevices(groupId: Long): List<DeviceBean>?

    fun removeAllGeofence()
}
