/*
 * Activation modes, each paired with an integer code running from 1 to 24 in declaration order, so
 * each code equals the ordinal plus one.
 */
package com.tuya.smart.activator.core.api.bean

enum class TyDeviceActiveModeEnum (val type:Int){
    EZ(1),
    AP(2),
    SUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    WN(7),
    QR(8),
    SINGLE_BLE(9),
    BLE_WIFI(10),
    MESH_GW(11),
    MESH_SUB(12),
    SIGMESH_SUB(13),
    LIGHTNING(14),
    FREE_PASS(15),
    GW_ROUTER(16),
    EZ_NO_BIND(17),
    QC_NO_WIFI(18),//免wifi
    MULT_BLE(19),
    MULT_MODE(20),
    ZIGBEE_SUB(21),//zigbee 子设备
    BLE_CAT1(22),//cat1 ble
    BLE_WIFI_BLE_FIRST(23),//蓝牙&&WiFi的单品，蓝牙优先
    BT_QRCODE(24)//蓝牙配网的二维码
}
