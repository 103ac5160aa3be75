/*
 * Enumerates the page states an album view can show: normal, empty, or a device, SD card,
 * connection or general error.
 */
package com.tuya.smart.ipc.localphotovideo.view

enum class ViewState {

    /**
     * 正常状态
     */
    NORMAL,

    /**
     * 相册内容为空
     */
    EMPTY,

    /**
     * 设备离线
     */
    DEVICE_OFFLINE,

    /**
     * 无SD卡
     */
    NO_SD_CARD,

    /**
     * 设备SD卡异常
     */
    SD_CARD_ERROR,

    /**
     * 设备连接异常
     */
    CONNECT_ERROR,

    /**
     * 错误
     */
    ERROR
}
