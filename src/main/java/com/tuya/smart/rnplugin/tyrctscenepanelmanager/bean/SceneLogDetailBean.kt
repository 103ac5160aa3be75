/*
 * A mutable record of one logged action: which entity it ran on, when it ran, its status and
 * error, and a list of per-device results.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean

/**
 * One action of a logged run, with how it went on each device it reached.
 */
class SceneLogDetailBean {
    var actionId: String? = null
    var actionEntityId: String? = null
    var actionEntityName: String? = null
    var actionExecutor: String? = null
    var actionEntityUrl: String? = null
    var executeTime: Long = 0
    var errorCode: String? = null
    var execStatus: Int = 0
    var errorMsg: String? = null
    var detail: List<Detail>? = null

    /**
     * Each entry gives one reached device's id, name, status, result code, message and icon.
     */
    class Detail {
        var detailId: String? = null
        var detailName: String? = null
        var status: Int = 0
        var code: String? = null
        var msg: String? = null
        var icon: String? = null
    }
}
