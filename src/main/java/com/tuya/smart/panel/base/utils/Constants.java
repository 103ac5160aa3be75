/*
 * Holds numeric event codes and one string error code as constants. The private constructor keeps
 * the class from being instantiated.
 */
package com.tuya.smart.panel.base.utils;

/**
 * @Description: constants
 */
public final class Constants {
    /**
     * 意见反馈
     */
    public static final int EVENT_FEEDBACK = 1;
    /**
     * 场景及自动化
     */
    public static final int EVENT_SCENE_AND_AUTOMATION = 2;
    /**
     * 创建分组
     */
    public static final int EVENT_CREATE_GROUP = 3;
    /**
     * 分享设备
     */
    public static final int EVENT_SHARE_DEVICE = 4;
    /**
     * 更换房间
     */
    public static final int EVENT_CHANGE_ROOM = 5;
    /**
     * 更换名称
     */
    public static final int EVENT_CHANGE_NAME = 6;
    /**
     * 从图标库中选择图标
     */
    public static final int EVENT_CHANGE_ICON_BY_LIBRARY = 7;
    /**
     * 更换图标
     */
    public static final int EVENT_CHANGE_ICON = 8;
    /**
     * 离线通知
     */
    public static final int EVENT_OFFLINE_NOTIFICATION = 9;
    /**
     * 修改房间等信息成功后的事件通知
     */
    public static final int EVENT_EDIT_HEADER_INFO = 16;
    /**
     * The values jump from 9 to 16 and 17, so these codes cannot be treated as one contiguous
     * range.
     */
    public static final int EVENT_UNBIND = 17;

    /**
     * This code is a String, so compare it with equals rather than numerically.
     */
    public static final String DATA_INFO_ERROR = "300000";

    private Constants() {
    }
}
