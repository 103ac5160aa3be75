/*
 * Has no value; DeviceChooseItem.chooseType records which use applies.
 */
package com.tuya.smart.scene.model.constant

/**
 * What a device is chosen for: a scene's condition or its action.
 */
enum class DeviceChooseType {
    DEVICE_CHOOSE_CONDITION,
    DEVICE_CHOOSE_ACTION
}
