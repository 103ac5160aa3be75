package com.tuya.smart.scene.model.constant

/**
 * The entity types (SceneCondition.entityType) that a condition of a scene can have, by kind.
 */

/** Conditions on a device's DP (1), a lock's member (11) or a face (9). */
val deviceTypeConditionArray = intArrayOf(1, 9, 11)

/** Conditions an automation can hold only one of when all must hold: timer (6), geofence (10). */
val specialConditionTypeArray = intArrayOf(6, 10)
