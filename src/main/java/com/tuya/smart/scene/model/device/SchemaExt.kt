/*
 * id starts at 0 and inputType at null until set.
 */
package com.tuya.smart.scene.model.device

/**
 * A device's extension of one DP's schema (its "schemaExt" JSON): how the DP's value is entered.
 */
class SchemaExt {
    var id: Int = 0
    var inputType: String? = null
}
