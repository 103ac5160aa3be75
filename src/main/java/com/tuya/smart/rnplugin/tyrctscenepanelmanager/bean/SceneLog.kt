/*
 * A mutable record of one execution log entry, with each field set separately after construction.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.bean

/**
 * One run of a scene or automation, as a panel shows it.
 */
class SceneLog {
    var eventId: String? = null
    var ruleId: String? = null
    var ruleName: String? = null
    var ownerId: String? = null
    var uid: String? = null
    var execResult: String? = null
    var execResultMsg: String? = null
    /**
     * Numeric fields start at 0 and text fields start at null until they are filled in.
     */
    var failureCode: Int = 0
    var failureCause: String? = null
    var execTime: Long = 0
    var sceneType: Int = 0
}
