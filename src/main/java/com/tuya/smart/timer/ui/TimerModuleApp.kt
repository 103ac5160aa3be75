/*
 * Turns route names from TimerRouter into activity launches. The lookup table is filled once in
 * the constructor and only read afterwards, and two names, the new-alarm and group-alarm keys,
 * open the same activity class. route finds the class for the target, builds an explicit Intent
 * carrying the caller's extras, and chooses between a plain start and a start for result.
 */
package com.tuya.smart.timer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_BLE_ALARM
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_BLE_ALARM_SETTING
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_GROUP_ALARM
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_MESH_ALARM
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_NEW_ALARM
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_TIMER
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_TIMER_OPTION
import com.tuya.smart.timer.ui.TimerRouter.ACTIVITY_TIMER_SETTING
import com.tuya.smart.timer.ui.activity.BleAlarmActivity
import com.tuya.smart.timer.ui.activity.BleAlarmSettingActivity
import com.tuya.smart.timer.ui.activity.MeshAlarmActivity
import com.tuya.smart.timer.ui.activity.NewDpTimerActivity
import com.tuya.smart.timer.ui.activity.TimerActivity
import com.tuya.smart.timer.ui.activity.TimerOptionActivity
import com.tuya.smart.timer.ui.activity.TimerSettingActivity

class TimerModuleApp : ModuleApp() {

    /**
     * Keyed by route name; each value is the activity class started for that name.
     */
    private val activityMap: MutableMap<String, Class<out Activity>> = HashMap()

    init {
        activityMap[ACTIVITY_TIMER] = TimerActivity::class.java
        activityMap[ACTIVITY_TIMER_SETTING] = TimerSettingActivity::class.java
        activityMap[ACTIVITY_TIMER_OPTION] = TimerOptionActivity::class.java
        activityMap[ACTIVITY_NEW_ALARM] = NewDpTimerActivity::class.java
        activityMap[ACTIVITY_GROUP_ALARM] = NewDpTimerActivity::class.java
        activityMap[ACTIVITY_BLE_ALARM] = BleAlarmActivity::class.java
        activityMap[ACTIVITY_BLE_ALARM_SETTING] = BleAlarmSettingActivity::class.java
        activityMap[ACTIVITY_MESH_ALARM] = MeshAlarmActivity::class.java
    }

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        val clazz = activityMap[target]
        // An unknown target such as "settings", or a null context, ends the call quietly without
        // building an intent.
        if (clazz == null || context == null) return

        val intent = Intent(context, clazz)
        intent.putExtras(bundle!!)
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK. This assignment replaces any flags already on the intent.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A result can only come back to an Activity, and only with a positive code: requestCode 1
        // or 2 starts for result, while 0 or -1 falls through to a plain start.
        if (context is Activity && requestCode > 0) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }
}
