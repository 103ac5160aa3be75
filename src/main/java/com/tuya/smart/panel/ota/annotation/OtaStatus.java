package com.tuya.smart.panel.ota.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* @name OtaStatus
* @description OTA 状态码
 * {@link #START}  升级前请求是否开启自动升级
 * {@link #IN_PROGRESS} 升级中
 * {@link #FAILURE} 升级失败
 * {@link #SUCCESS} 升级成功
 * {@link #WAKING} 设备唤醒检查
 * {@link #IN_ELECTION} 自动升级选举中
 * {@link #NETWORK_UNAVAILABLE} 网络不稳定
 * {@link #TIMEOUT} 超时
 **/
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface OtaStatus {
    // Values are not contiguous: 4, 6, 8 and 9 are unused, so a switch or array indexed by status
    // must not assume a dense range.
    int START = 0;
    int IN_PROGRESS = 1;
    int FAILURE = 2;
    int SUCCESS = 3;
    int WAKING = 5;
    int IN_ELECTION = 7;
    int NETWORK_UNAVAILABLE = 10;
    int TIMEOUT = 11;
}
