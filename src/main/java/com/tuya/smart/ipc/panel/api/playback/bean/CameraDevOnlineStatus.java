package com.tuya.smart.ipc.panel.api.playback.bean;

/**
 * Device reachability state as seen by the player page.
 */
public enum CameraDevOnlineStatus {
    ONLINE,  // 在线，状态正常
    OFFLINE, // 离线
    SLEEP, // 设备睡眠
    BUS,  // sdk初始化时，进入播放器页面；相当于外部暂时不知道设备的初始状态，无需处理
}
