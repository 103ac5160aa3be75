/*
 * Builds android.os.Message objects through Message.obtain and fills what, arg1 and obj; each
 * overload builds on a shorter one, so each field is set in one place.
 */
package com.tuya.smart.camera.base.utils;

import android.os.Message;

/** Handler messages of the camera screens: what, arg1 (0 success, 1 failure by convention) and an object. */
public class MessageUtil {
    public static Message getMessage(int what) {
        // Taken from the shared pool rather than created new, so a message must not be touched
        // after it is sent or recycled.
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, int arg1) {
        Message msg = getMessage(what);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = getMessage(what);
        msg.obj = obj;
        return msg;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message msg = getMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }
}
