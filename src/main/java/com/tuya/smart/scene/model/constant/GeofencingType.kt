/*
 * type holds the lowercase string for each direction: enter or exit.
 */
package com.tuya.smart.scene.model.constant

/**
 * Whether a geofence condition fires on entering or on leaving.
 */
enum class GeofencingType(val type: String) {
    GEOFENCING_TYPE_ENTER("enter"),
    GEOFENCING_TYPE_EXIT("exit")
}
