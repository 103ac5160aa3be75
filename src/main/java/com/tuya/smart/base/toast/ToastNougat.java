/*
 * Keeps this class name importable while forwarding every call to the other ToastNougat; the
 * private constructor blocks instances.
 */
package com.tuya.smart.base.toast;

/**
 * The toast fix for Android 7.1 under the name the UI kit imports; the work is
 * com.tuya.tyutils.ui.ToastNougat's.
 */
public final class ToastNougat {

    private ToastNougat() {
    }

    public static void hook(android.widget.Toast toast) {
        com.tuya.tyutils.ui.ToastNougat.hook(toast);
    }
}
