/*
 * Enum with two constants, MODE_12 and MODE_24, and no behaviour.
 */
package com.tuya.smart.timer.ui.enums;

public enum TIME_MODE {
    MODE_12, MODE_24
}
