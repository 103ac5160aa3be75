/*
 * Six per-action states, a loading state and five outcomes, carried by ActionExecuteResult.
 */
package com.tuya.smart.scene.execute.model

/**
 * What became of one action of a running scene.
 */
enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_LOADING,
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_DELAY,
    EXECUTE_ACTION_RESULT_OFFLINE,
    EXECUTE_ACTION_RESULT_REMOVE,
    EXECUTE_ACTION_RESULT_TIME_OUT
}
