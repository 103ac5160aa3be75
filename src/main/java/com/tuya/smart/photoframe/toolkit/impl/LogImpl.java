/*
 * Forwards each ILog level to the android.util.Log call of the same level, with the tag and
 * message unchanged. It holds no state, so one instance can serve every caller.
 */
package com.tuya.smart.photoframe.toolkit.impl;

import android.util.Log;

import com.tuya.smart.photoframe.toolkit.api.ILog;

public class LogImpl implements ILog {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
