package com.tuya.smart.sharemanager.constant

/**
 * Ways a share can be sent.
 */
enum class ShareType {
    // 微信
    TYPE_WX,
    // APP 账号
    TYPE_APP,
    TYPE_SMS,  // 短信
    TYPE_EMAIL,  // 邮件
    TYPE_COPY, // 复制
    TYPE_IMAGE, // 图片
    TYPE_TEXT, // 文字
    TYPE_FILE,  // 文件
    TYPE_MORE, //更多
}
