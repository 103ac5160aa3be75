package com.tuya.smart.activator.ui.body.api.constant

/**
 * Choices offered when restarting Wi-Fi pairing after a failure or a wrong password.
 */
enum class RestartWifiChooseType {
    RETRY, //重试
    SWITCH, //更改wifi
    PASSWORD_ERROR, //密码错误
    H5_RETRY, //H5页面触发配网失败后点击重试
    BT_RETRY //蓝牙配网失败后点击重试
}
