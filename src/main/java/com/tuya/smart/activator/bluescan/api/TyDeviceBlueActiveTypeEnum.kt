package com.tuya.smart.activator.bluescan.api

/**
 * Each entry carries a fixed integer code in type; values are not contiguous (15 is skipped), so
 * look entries up by type rather than by ordinal.
 */
enum class TyDeviceBlueActiveTypeEnum(val type: Int){

    /**
     * 单点蓝牙
     */
    SINGLE_BLE(9),

    /**
     * 蓝牙加Wfi
     */
    BLE_WIFI(10),

    /**
     * MESH 网关
     */
    MESH_GW(11),

    /**
     * MESH 子设备
     */
    MESH_SUB(12),

    /**
     * BLE Mesh 子设备
     */
    SIGMESH_SUB(13),

    /**
     * 多点蓝牙
     */
    MULT_BLE(14),

    /**
     * 闪电配网
     */
    LIGHTNING(16),

    /**
     * zigbee 子设备
     */
    ZIGBEE_SUB(17),

    /**
     * 蓝牙cat1
     */
    BLE_CAT1(18),

    /**
     * 蓝牙配网后迁移Wi-Fi
     */
    BLE_WIFI_BLE_FIRST(19),

    /**
     * 蓝牙 + WiFi 多模配网
     * */
    MULT_MODE(20),

}
