/*
 * Eight protocols, each with a lowercase string value; PROTOCOL_SIG_MESH has the value "sigmesh",
 * with no underscore.
 */
package com.tuya.smart.scene.execute.model

/**
 * The way an action reached its device.
 */
enum class ProtocolType(val value: String) {
    PROTOCOL_MQTT("mqtt"),
    PROTOCOL_TCP("tcp"),
    PROTOCOL_ZIGBEE("zigbee"),
    PROTOCOL_MESH("mesh"),
    PROTOCOL_SIG_MESH("sigmesh"),
    PROTOCOL_BLE("ble"),
    PROTOCOL_BEACON("beacon"),
    PROTOCOL_UNKNOW("unknown")
}
