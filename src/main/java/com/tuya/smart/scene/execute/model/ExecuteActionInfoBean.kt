/*
 * A mutable holder; each field stays null until it is set, so readers must allow for null.
 */
package com.tuya.smart.scene.execute.model

/**
 * How one action was sent: its target (TargetType), the SDK's answer (SDKStatus) and the protocol
 * (ProtocolType).
 */
class ExecuteActionInfoBean {
    var target: String? = null
    var status: Int? = null
    var protocol: String? = null
}
