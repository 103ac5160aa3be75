package com.tuya.smart.uibizcomponents.home.devicecard.constants

/**
 * 首页-传感器设备样式
 */
enum class TYHomeDeviceCardSensorStatusType {


    /**
     * 严重、致命
     */
    ALERT,

    /**
     * 量化（体重秤）
     */
    WARNING,

    /**
     * 提示（MCB 门铃）
     */
    NOTIFICATION,

    /**
     * 设备离线
     */
    OFFLINE,

    /**
     * 普通文字信息
     */
    NORMAL
}
