/*
 * Four protection modes: UNDEFINED, DISARMED, AWAY and STAY.
 */
package com.tuya.smart.homearmed.protection.api.enum_

enum class ModeType {
    UNDEFINED,
    DISARMED,
    AWAY,
    STAY
}
