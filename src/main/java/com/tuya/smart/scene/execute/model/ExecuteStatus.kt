package com.tuya.smart.scene.execute.model

/**
 * The outcome of starting a scene.
 */
enum class ExecuteStatus {
    /** Every action's device is gone, or no action can run. */
    EXECUTE_ALL_REMOVE,

    /** Every device action's device is offline. */
    EXECUTE_ALL_OFFLINE,

    /** The scene can run. */
    EXECUTE_CAN_DO,

    /** The scene's actions were sent. */
    EXECUTE_PUSH_COMPLETE
}
