package com.tuya.smart.scene.model.constant

/**
 * The executors (SceneAction.actionExecutor) that an action of a scene can have, by kind.
 */

/** Actions on a device or a group of devices. */
val deviceTypeActionArray = arrayOf("dpIssue", "deviceGroupDpIssue", "irIssue", "irIssueVii", "toggle", "dpStep")

/** Actions that run another scene, or switch an automation on or off. */
val sceneTypeArray = arrayOf("ruleTrigger", "ruleEnable", "ruleDisable")

/** Actions that switch an automation on or off. */
val automationTypeArray = arrayOf("ruleEnable", "ruleDisable")

/** Actions that notify the user. */
val pushTypeArray = arrayOf("appPushTrigger", "mobileVoiceSend", "smsSend")

/** Actions that do nothing when a scene is run by hand. */
val notExecuteArray = arrayOf("delay")

/** Actions that the phone can send to its devices over the local network. */
val localExecuteArray = arrayOf("dpIssue", "deviceGroupDpIssue")

/** Actions that a gateway runs in a scene it keeps (a new local scene). */
val newLocalExecuteArray = arrayOf("dpIssue", "deviceGroupDpIssue")
