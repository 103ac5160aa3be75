package com.tuya.smart.homepage.event.type;

/**
 * 场景推荐模块, 设备列表刷新事件
 *
 */
public class DeviceSceneRecommandUpdateEventModel {
}
