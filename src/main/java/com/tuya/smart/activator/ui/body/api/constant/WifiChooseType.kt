package com.tuya.smart.activator.ui.body.api.constant

/**
 * Records how the user reached the Wi-Fi choice, from a list, search, scan or failure feedback.
 */
enum class WifiChooseType {
    LIST_DEV, //普通长流程进入列表选择
    LIST_SEARCH, //普通长流程搜索选择
    AUTO_SCAN, //长流程自动发现进入列表
    BLUE_SCAN, //蓝牙配网自动发现进入列表
    FAILURE_FEEDBACK_NEW, //新配网失败反馈选择
    FAILURE_FEEDBACK_OLD  //旧配网失败反馈选择
}
