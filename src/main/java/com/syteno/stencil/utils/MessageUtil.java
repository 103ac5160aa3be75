/*
 * Builds android.os.Message objects from the shared pool through Message.obtain, setting what and
 * obj. The fail helpers wrap the error code and text in a Result, so the receiver finds a Result
 * in obj instead of the success object.
 */
package com.syteno.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Handler messages from a model to its presenter: a success carries its object, a failure a
 * Result with the error code and text (and the object it concerns in the Result's obj).
 */
public class MessageUtil {
    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = getMessage(what);
        msg.obj = obj;
        return msg;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        return getMessage(what, new Result(errorCode, error));
    }

    public static Message getCallFailMessage(int what, String errorCode, String error, Object obj) {
        Result result = new Result(errorCode, error);
        // The related object goes in Result.obj, because Message.obj already holds the Result
        // itself.
        result.obj = obj;
        return getMessage(what, result);
    }
}
