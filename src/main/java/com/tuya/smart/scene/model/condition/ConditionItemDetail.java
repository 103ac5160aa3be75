package com.tuya.smart.scene.model.condition;

/**
 * A reply of the scene cloud about the conditions an automation can have.
 */
public class ConditionItemDetail {
}
