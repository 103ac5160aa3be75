/*
 * ActivatorBean starts every row at NONE, so a row shows no choice until a caller sets one.
 */
package com.tuya.smart.activator.activation.ui.data.bean;

/**
 * Whether a row of the activating list is picked (CHECK), can be picked (UNCHECKED) or shows no
 * choice (NONE).
 */
public enum CheckEnum {
    NONE, CHECK, UNCHECKED
}
