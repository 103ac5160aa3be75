/*
 * Pairs each Wi-Fi, Bluetooth, gateway and scan state with a lowercase string held in the mutable
 * type property.
 */
package com.tuya.smart.activator.auto.ui.enums

enum class ItemStatusUploadEnum(var type: String) {
    WIFI_NOT_OPEN("wifi_not_open"),
    WIFI_NOT_CONFIG("wifi_not_config"),
    WIFI_IS_CONFIG("wifi_is_config"),
    BT_NOT_OPEN("bt_not_open"),
    BT_OPEN("bt_open"),
    GATEWAY_NOT_CHOOSE("gateway_not_choose"),
    GATEWAY_IS_CHOOSE("gateway_is_choose"),
    SCAN_RESULT_SUCCESS("scan_result_success");
}
