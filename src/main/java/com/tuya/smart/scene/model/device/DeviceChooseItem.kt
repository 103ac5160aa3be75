package com.tuya.smart.scene.model.device

import com.tuya.smart.scene.model.constant.DeviceChooseType
import com.tuya.smart.scene.model.constant.DeviceType

/**
 * A device or group offered in a room's list when a scene's condition or action is chosen; a
 * group's id stands in devId.
 */
data class DeviceChooseItem(
    val chooseType: DeviceChooseType,
    val name: String?,
    val devId: String?,
    val iconUrl: String?,
    val deviceType: DeviceType = DeviceType.COMMON_DEVICE,
)
