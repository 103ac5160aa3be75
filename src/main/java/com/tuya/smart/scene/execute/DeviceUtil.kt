/*
 * Resolves devices and groups through the lazily created scene service and derives local-online
 * state, where a device with a resolvable communicationId takes that device's flag.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

internal object DeviceUtil {
    //scene 未引入device 需要通过service获得

    val sceneService: ISceneService by lazy { createSceneService() }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }

    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        val deviceList = getGroupDevices(groupId)
        // A missing or empty member list reports false; otherwise every member must be local
        // online.
        return if (deviceList.isNullOrEmpty()) {
            false
        } else {
            deviceList.all {
                isDeviceLocalOnline(it)
            }
        }
    }

    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // If communicationId resolves to a device, that device's flag wins; otherwise the device's
        // own flag is used.
        val parentDevice = device.communicationId?.let { getDevice(it) }
        return if (parentDevice != null) parentDevice.isLocalOnline else device.isLocalOnline
    }
}
