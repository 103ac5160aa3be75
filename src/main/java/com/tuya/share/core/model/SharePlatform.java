/*
 * Share targets; WeChat is split into chat session and timeline.
 */
package com.tuya.share.core.model;

public enum SharePlatform {
    WECHAT_SESSION,
    WECHAT_TIMELINE,
    QQ,
    QZONE,
    @Deprecated
    WEIBO,
}
