/*
 * In BlueScanActivity, cancel and stop return a row to DEVICE_ADD_STATE, and only
 * DEVICE_COMPLETE_STATE counts toward the success number.
 */
package com.tuya.smart.activator.bluescan.api.bean

/**
 * A scanned device's row state: waiting to be added, being activated, failed, failed but
 * retryable, or added.
 */
enum class TyDeviceStateEnum {
    DEVICE_ADD_STATE,
    DEVICE_PROCESS_STATE,
    DEVICE_FAIL_STATE,
    DEVICE_RETRY_STATE,
    DEVICE_COMPLETE_STATE
}
