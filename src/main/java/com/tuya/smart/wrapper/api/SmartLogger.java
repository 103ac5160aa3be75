/*
 * Adapts the ILogger interface to L by forwarding each level to the L method of the same name. The
 * Throwable overloads call the two-argument form of L with the stack trace appended to the
 * message.
 */
package com.tuya.smart.wrapper.api;

import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.logger.ILogger;

@Deprecated
public class SmartLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        L.v(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        // Log.getStackTraceString returns an empty string for a null Throwable, which leaves just
        // the message and a newline.
        L.w(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        L.e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
