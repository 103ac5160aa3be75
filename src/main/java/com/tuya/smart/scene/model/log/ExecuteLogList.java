package com.tuya.smart.scene.model.log;

/**
 * A reply of the scene cloud about scene runs.
 */
public class ExecuteLogList {
}
