/*
 * Holds the event type codes that PanelLogRecorder.handleLog maps to statistics event names, plus
 * one error code string. The private constructor keeps the class from being instantiated.
 */
package com.tuya.device.base.info.util;

public final class Constants {

    /**
     * 反馈
     */
    public static final int EVENT_FEEDBACK = 1;

    /**
     * 场景与自动化
     */
    public static final int EVENT_SCENE_AND_AUTOMATION = 2;

    /**
     * 创建虚拟设备（群组）
     */
    public static final int EVENT_CREATE_GROUP = 3;

    /**
     * 共享
     */
    public static final int EVENT_SHARE_DEVICE = 4;

    /**
     * 房间
     */
    public static final int EVENT_CHANGE_ROOM = 5;

    /**
     * 名称
     */
    public static final int EVENT_CHANGE_NAME = 6;

    /**
     * 图标库
     */
    public static final int EVENT_CHANGE_ICON_BY_LIBRARY = 7;

    /**
     * 图标
     */
    public static final int EVENT_CHANGE_ICON = 8;

    /**
     * 离线提醒
     */
    public static final int EVENT_OFFLINE_NOTIFICATION = 9;

    /**
     * 编辑头部信息
     */
    public static final int EVENT_EDIT_HEADER_INFO = 16;


    public static final String DATA_INFO_ERROR = "300000";

    private Constants() {}

}
