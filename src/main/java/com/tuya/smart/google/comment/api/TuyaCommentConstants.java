/*
 * Defines a key string and three integer codes naming what triggered a comment prompt.
 */
package com.tuya.smart.google.comment.api;

public class TuyaCommentConstants {

    public static final String KEY_COMMENT_TRIGGER = "type";
    public static final int TYPE_DEVICE_CONTROL = 1;
    public static final int TYPE_SCENE_SWITCH = 2;
    public static final int TYPE_VALUE_ADDED_SERVICES = 3;

}
