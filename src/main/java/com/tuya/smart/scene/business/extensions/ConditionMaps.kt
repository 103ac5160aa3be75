package com.tuya.smart.scene.business.extensions

import com.tuya.smart.scene.business.R
import com.tuya.smart.scene.model.condition.ConditionItem
import com.tuya.smart.scene.model.constant.TimerType

/** The words of a device condition's operator. */
val valueStatusMap = mapOf(
    "<" to R.string.scene_less_than,
    "==" to R.string.scene_equal_to,
    ">" to R.string.scene_greater_than,
)

/** The names of a timer's usual repeat days. */
val timerTypeMap = mapOf(
    TimerType.MODE_REPEAT_EVERYDAY.type to R.string.scene_every_day,
    TimerType.MODE_REPEAT_WEEKDAY.type to R.string.scene_weekday,
    TimerType.MODE_REPEAT_WEEKEND.type to R.string.scene_weekend,
)

/** The kinds of condition a scene offers, by entity type. */
val defaultConditionMap = mapOf(
    99 to ConditionItem(R.drawable.scene_ic_manual, R.string.scene_click_execute, R.string.scene_condition_manual_hint, 99),
    1 to ConditionItem(R.drawable.scene_ic_device, R.string.scene_condition_device, R.string.scene_condition_device_hint, 1),
    3 to ConditionItem(R.drawable.scene_ic_weather, R.string.scene_condition_weather, R.string.scene_condition_weather_hint, 3),
    6 to ConditionItem(R.drawable.scene_ic_timer, R.string.timer, R.string.scene_condition_timer_hint, 6),
    10 to ConditionItem(R.drawable.scene_ic_geofence, R.string.scene_condition_geofence, R.string.scene_condition_geofence_hint, 10),
)
