/*
 * Links each config mode to the integer code it carries, and turns a code back into its mode.
 */
package com.tuya.smart.activator.guide.api.constant

enum class ConfigModeEnum(var type: Int) {
    EZ(1), // 一键配网模式
    AP(2), // AP配网模式
    ZIGSUB(3), // Zigbee子设备配网
    QC(4),
    NB(5), // 窄带设备配网
    GPRS(6), // GPRS配网模式
    BT(7), // 蓝牙配网模式
    WN(8),
    SUB433(9), // 433子设备配网
    QRCODE(10), // 二维码配网模式
    QC_NO_WIFI(11),
    WA(12),
    BT_QRCODE(13),
    BLE(100), //BLE模组配网
    BLE_WIFI(101), //BLE_WIFI模组配网
    MESH_GW(102); //mesh设备网关配网
    companion object {
        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? {
            ConfigModeEnum.values().forEach {
                if (type == it.type) {
                    return it
                }
            }
            return null
        }
    }
}
