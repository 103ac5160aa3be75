/*
 * Codes are Strings running from 1001 to 1013 with no 1007, so code that maps a string to a
 * constant must allow for codes not listed here.
 */
package com.tuya.smart.activator.core.api.constant

/**
 * Error codes an activation reports; errorCode is the code the device-cloud SDK gives for it.
 */
enum class TyDeviceActiveErrorCode(val errorCode: String) {
    TIMEOUT("1001"),
    INVALID_PARAMETER("1002"),
    GET_TOKEN_FAILURE("1003"),
    BUSINESS_NETWORK_ERROR("1004"),
    MESH_FAILURE_CAN_RETRY("1005"),
    SUB_DEV_OVER_LIMIT("1006"),
    DATA_FORM_ERROR("1008"),
    NOT_FOUND_ROUTER("1009"),
    WIFI_PASSWORD_ERROR("1010"),
    CANNOT_NOT_CONNECT_ROUTER("1011"),
    DHCP_DISPATCH_FAIL("1012"),
    CONNOT_NOT_CONNECT_CLOUDY("1013")
}
