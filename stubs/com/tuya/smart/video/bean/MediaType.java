/*
 * Stand-in for the camera bundle's media player library: the kinds of media a message carries.
 */
package com.tuya.smart.video.bean;

public enum MediaType {
    NA,
    PIC,
    ENCRYPT_PIC,
    VIDEO,
    ENCRYPT_VIDEO,
    AUDIO
}
