/*
 * Every field is a nullable String, start and end included, so times are kept as text and not
 * checked here.
 */
package com.tuya.smart.scene.model.edit

/**
 * The time window of a precondition: a named interval (all day, day, night) or a custom one from
 * start to end ("HH:mm").
 */
class PreConditionExpr {
    var timeInterval: String? = null
    var start: String? = null
    var end: String? = null
    var loops: String? = null
    var timeZoneId: String? = null
    var cityId: String? = null
    var cityName: String? = null
}
