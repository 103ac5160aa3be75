/*
 * Route names shared by callers and TimerModuleApp's lookup table; a target must equal one of
 * these strings exactly to open a page.
 */
package com.tuya.smart.timer.ui

object TimerRouter {
    const val ACTIVITY_TIMER = "alarm"
    const val ACTIVITY_TIMER_SETTING = "addAlarm"
    const val ACTIVITY_TIMER_OPTION = "alarmOptionActivity"
    const val ACTIVITY_NEW_ALARM = "newAlarm"
    const val ACTIVITY_GROUP_ALARM = "groupAlarm"
    const val ACTIVITY_BLE_ALARM = "bleAlarm"
    const val ACTIVITY_BLE_ALARM_SETTING = "bleAlarmSetting"
    const val ACTIVITY_MESH_ALARM = "meshAlarm"
}
