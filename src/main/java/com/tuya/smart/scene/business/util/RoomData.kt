/*
 * Holds a room's id together with its display name.
 */
package com.tuya.smart.scene.business.util

data class RoomData(val roomId: Long, val roomName: String)
