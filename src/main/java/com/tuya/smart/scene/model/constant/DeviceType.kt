/*
 * Has no value; DeviceChooseItem.deviceType defaults to COMMON_DEVICE.
 */
package com.tuya.smart.scene.model.constant

/**
 * A single device or a group of devices.
 */
enum class DeviceType {
    COMMON_DEVICE,
    GROUP_DEVICE
}
