/*
 * Names the BLE alarm operation that a device error refers to.
 */
package com.tuya.smart.timing.api.enums

enum class BleAlarmAction {
    ACTION_NULL,
    ACTION_DELETE,
    ACTION_MODIFY,
    ACTION_SYNC,
    ACTION_ADD,
    ACTION_EDIT
}
