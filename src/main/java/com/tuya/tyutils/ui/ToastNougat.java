/*
 * Wraps a Toast's internal handler on Android 7.1 (API 25) only, so that a throwable raised while
 * dispatching the toast's messages is caught and logged instead of propagating. The static block
 * looks up the private mTN field and its mHandler field once, by reflection. hook then swaps the
 * toast's handler for a SafeHandler that delegates to the original, and it must run before the
 * toast is shown.
 */
package com.tuya.tyutils.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tuya.tyutils.logger.TYLogUtil;

import java.lang.reflect.Field;

public class ToastNougat {
    private static final String TAG = "ToastNougat";

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            // On other releases both fields stay null, but hook returns before reading them.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            }
        } catch (Throwable e) {
            TYLogUtil.w(TAG, "reflect error: " + e);
        }
    }

    private ToastNougat() {
    }

    /**
     * Hook for Toast
     */
    public static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }

        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // With no existing handler there is nothing to delegate to, so the toast is left as it
            // is.
            if (preHandler != null) {
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));
            } else {
                TYLogUtil.w(TAG, "preHandler is null");
            }
        } catch (Throwable e) {
            TYLogUtil.w(TAG, "hook error: " + e);
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * calls hook.
     */
    private static class SafeHandler extends Handler {
        private Handler impl;

        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // For messages without a Runnable, super.dispatchMessage calls handleMessage,
                // which forwards to the original handler. Any throwable from either path is logged
                // and dropped.
                super.dispatchMessage(msg);
            } catch (Throwable e) {
                TYLogUtil.w(TAG, "dispatchMessage error" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegating keeps the toast's show and hide behaviour the same as with its original
            // handler.
            impl.handleMessage(msg);
            TYLogUtil.d(TAG, "handleMessage, transfer");
        }
    }

}
