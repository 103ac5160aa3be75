/*
 * Bundle keys for the result flow. TyActivatorResultManager stores the failure message, pid and
 * configuration way under these keys.
 */
package com.tuya.smart.activator.result.api.constants

object Constants {

    const val CONFIG_FAILURE_MSG = "config_failure_msg"
    const val CONFIG_FAILURE_PID = "config_failure_pid"

    const val CONFIG_DEVICE_NAME = "config_device_name"

    const val CONFIG_BLE_WIFI_OR_AP_ERROR_CODE = "BLE_WIFI_OR_AP_ERROR_CODE"
    /**
     * 配网方式
     */
    const val CONFIG_WAY = "CONFIG_WAY"
}
