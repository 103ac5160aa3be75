/*
 * Immutable value holding a BLE action type, payload bytes, sub-command and maximum packet size.
 */
package com.tuya.smart.scene.business.util

data class BleIotData(
    val actionType: Int,
    val data: List<Byte>,
    val subCmd: Int,
    val packetMaxSize: Int
) {

}
