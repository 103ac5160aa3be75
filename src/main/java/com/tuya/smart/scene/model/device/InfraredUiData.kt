/*
 * Both fields are nullable Strings that stay null until set.
 */
package com.tuya.smart.scene.model.device

/**
 * An infrared action's panel UI (its "uiid" JSON): the panel's id and its Android release.
 */
class InfraredUiData {
    var id: String? = null
    var android_online: String? = null
}
