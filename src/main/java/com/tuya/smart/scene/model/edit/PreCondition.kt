/*
 * All three fields start null; condType is a String here, whereas SceneCondition keeps an int
 * condType.
 */
package com.tuya.smart.scene.model.edit

/**
 * A precondition of an automation: the time window (its expression) in which it may run.
 */
class PreCondition {
    var id: String? = null
    var condType: String? = null
    var expr: PreConditionExpr? = null
}
