/*
 * A plain enum with no fields; its ordinal order is NA, PIC, VIDEO.
 */
package com.tuya.smart.camera.base.utils;

/** The kind of media a camera message carries. */
public enum MediaType {
    NA,
    PIC,
    VIDEO
}
