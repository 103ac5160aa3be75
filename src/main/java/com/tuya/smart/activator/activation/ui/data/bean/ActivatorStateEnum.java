/*
 * ActivatorBean starts every device at NONE, and callers move it on through setActivatorState.
 */
package com.tuya.smart.activator.activation.ui.data.bean;

/**
 * Where one device of the activating list stands.
 */
public enum ActivatorStateEnum {
    NONE, LOADING, COMPLETE, FAIL
}
