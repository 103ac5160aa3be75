/*
 * One-byte codes for three call states: ringing, off-hook and idle.
 */
package com.tuya.smart.messagepush.impl

enum class PhoneType(var value: Byte) {

    CALL_STATE_RINGING(0x01),
    CALL_STATE_OFFHOOK(0x02),
    CALL_STATE_IDLE(0x03);
}
