/*
 * Static logging helpers that put a fixed PipelineManager prefix on every message. throwE does not
 * log; it throws a RuntimeException carrying the same prefixed text.
 */
package com.tuya.smart.pipelinemanager.core.utils;

import com.tuya.smart.api.logger.LogUtil;

public class LogUtils {

    private static final String TAG = "PipelineManager";

    public static void e( String msg) {
        LogUtil.e(TAG, TAG + " ERROR :>>> " + msg);
    }

    public static void d(String msg) {
        LogUtil.d(TAG, TAG + " :>>> " + msg);
    }

    public static void throwE(String msg) {
        throw new RuntimeException(TAG + " ERROR :>>> " + msg);
    }
}
