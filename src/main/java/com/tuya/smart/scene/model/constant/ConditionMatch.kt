/*
 * value carries the cloud's int code; getByValue scans values() in declared order, so
 * getByValue(2) gives MATCH_TYPE_AND and getByValue(0) gives MATCH_TYPE_OR.
 */
package com.tuya.smart.scene.model.constant

/**
 * Whether an automation runs when any of its conditions holds or only when all of them do.
 */
enum class ConditionMatch(val value: Int) {
    MATCH_TYPE_OR(1),
    MATCH_TYPE_AND(2);

    companion object {
        /** Any other value counts as "any". */
        fun getByValue(value: Int): ConditionMatch = values().firstOrNull { it.value == value } ?: MATCH_TYPE_OR
    }
}
