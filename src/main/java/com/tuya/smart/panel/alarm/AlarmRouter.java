/*
 * Holds the route names of the alarm screens as string constants; the private constructor keeps
 * the holder from being instantiated.
 */
package com.tuya.smart.panel.alarm;

/**
 * 描述: router 地址管理类
 **/
public class AlarmRouter {

    public static final String ACTIVITY_BLE_ALARM = "bleAlarm";
    public static final String ACTIVITY_NEW_ALARM = "newAlarm";
    public static final String ACTIVITY_ALARM = "alarm";
    public static final String ACTIVITY_ADD_ALARM = "addAlarm";
    public static final String ACTIVITY_GROUP_ALARM = "groupAlarm";

    private AlarmRouter() {}
}
